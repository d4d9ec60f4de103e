// Stand-in for the library's post-start helper, handed the context that started the activity.
package j.a.a.c;

import android.content.Context;

public class e_2 {
    public e_2(final Context context) {
    }
}
