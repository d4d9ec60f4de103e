package directboot;

import compat.UserState;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.UserManager;

public class UserUnlockUtils {

    /** Set to true immediately on pre-N devices or upon determining that the user is unlocked. */
    private static volatile boolean unlocked = !isNougatOrLater();

    /** Cached UserManager instance. */
    private static UserManager userManager;

    private UserUnlockUtils() {}

    /**
     * @return True if this device is running Android N or above.
     */
    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * On N+ checks whether this user has been unlocked. This status is cached for the current process
     * instance and only once the unlocked state is true. On pre-N devices no checks are performed.
     *
     * @param context any application context.
     * @return True if pre-N or this user has been unlocked.
     */
    public static boolean isUserUnlocked(Context context) {
        return !isNougatOrLater() || checkUnlockedCached(context);
    }

    /**
     * On N+ queries a system service to check whether this user has been unlocked.
     *
     * @return True if this user has been unlocked.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static boolean queryUserUnlocked(final Context context) {
        boolean unlocked = false;
        // At most two attempts. A NullPointerException from the query drops the cached UserManager
        // and retries with a fresh one. If both attempts fail, false is returned.
        for (int i = 1; i <= 2; i++) {
            if (userManager == null) {
                userManager = context.getSystemService(UserManager.class);
            }
            if (userManager == null) {
                // Without a UserManager the user is treated as unlocked.
                return true;
            }

            try {
                // Counted as unlocked when UserState reports it or when this user is not running.
                unlocked = UserState.isUnlocked() || !userManager.isUserRunning(Process.myUserHandle());
            } catch (NullPointerException e) {
                UserState.onQueryFailed();
                // Reset the manager and try again.
                userManager = null;
                continue;
            }
            break;
        }
        // Once it's checked as unlocked we won't check it again since we cache. If its not unlocked it
        // can unlock at any time.
        if (unlocked) {
            // The manager is no longer needed once unlocked, because checkUnlockedCached stores
            // true and never queries again.
            userManager = null;
        }
        return unlocked;
    }

    /**
     * @return True if pre-N or this user has been unlocked.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static boolean checkUnlockedCached(Context context) {
        // If the flag has already been set we are either earlier than N or have been previously
        // unlocked so don't bother checking.
        if (unlocked) {
            return true;
        }

        // The volatile read above skips locking once unlocked. The recheck under the lock keeps
        // queries one at a time. Only true is stored, so a false result is queried again on the
        // next call.
        synchronized (UserUnlockUtils.class) {
            if (unlocked) {
                return true;
            }
            boolean currentUnlocked = UserUnlockUtils.queryUserUnlocked(context);
            if (currentUnlocked) {
                unlocked = true;
            }
            return currentUnlocked;
        }
    }
}
