// Stand-in for the library's local broadcast manager, handing on to androidx's LocalBroadcastManager.
package b.m.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class a_2 {
    private final LocalBroadcastManager manager;

    private a_2(final LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static a_2 a(final Context context) {
        return new a_2(LocalBroadcastManager.getInstance(context));
    }

    public void a(final BroadcastReceiver receiver, final IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void a(final BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public boolean a(final Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
