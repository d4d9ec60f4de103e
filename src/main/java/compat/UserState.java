/*
 * Reports the user's storage as unlocked exactly when shared storage is mounted, and logs a
 * warning when such a query fails.
 */
package compat;

import android.os.Environment;
import android.util.Log;

/**
 * Whether this user's storage is unlocked: shared storage is mounted only after the user unlocks.
 */
public final class UserState {
    private UserState() {}

    public static boolean isUnlocked() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void onQueryFailed() {
        Log.w("UserState", "Querying whether the user is unlocked failed");
    }
}
