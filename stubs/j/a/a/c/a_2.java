// Stand-in for the library's activity intent builder: a context, the intent and the start options.
package j.a.a.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class a_2<I extends a_2<I>> {
    protected final Context a;
    protected final Intent b;
    protected Bundle c;

    public a_2(final Context context, final Class<?> cls) {
        a = context;
        b = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            // Android starts an activity from another context only in a new task.
            b.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /** Starts the activity, for a result where the caller can take one. */
    public abstract e_2 a(int requestCode);
}
