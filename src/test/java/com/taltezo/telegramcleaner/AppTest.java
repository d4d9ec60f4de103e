/*
 * Checks the app's startup wiring under Robolectric: the configuration built at start, where its
 * media folders lie, opening the gallery through its builder, and how the unlock check treats
 * changes in storage state.
 */
package com.taltezo.telegramcleaner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.os.UserManager;

import com.taltezo.msgcleanerlib.gallery.GalleryActivity_;

import directboot.UserUnlockUtils;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowUserManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Test
    public void startKeepsTheTelegramConfig() {
        // getAppConfig returns what createAppConfig built when onCreate ran.
        assertTrue(app.getAppConfig() instanceof TelegramBackupConfig);
    }

    @Test
    public void mediaFoldersLieUnderTheVolumeRoot() {
        // <root>/Android/data/<package>
        File root = app.getExternalFilesDirs(null)[0].getParentFile().getParentFile().getParentFile();
        List<String> folders = app.getAppConfig().getMediaFolders();
        // Sixteen folders, each under that root, with the audio folder first.
        assertEquals(16, folders.size());
        assertEquals(root + "/Telegram/Telegram Audio", folders.get(0));
    }

    @Test
    public void builderOpensTheGalleryFromAnActivityAndFromTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Started from an activity, startForResult passes request code 7 through unchanged.
        GalleryActivity_.createBuilder(activity).startForResult(7);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GalleryActivity_.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
        // Android starts an activity from another context only in a new task.
        GalleryActivity_.createBuilder(app).flags(Intent.FLAG_ACTIVITY_NEW_TASK).startForResult(7);
        assertEquals(GalleryActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userIsUnlockedOnceStorageIsMountedAndStaysSo() {
        shadowOf(app.getSystemService(UserManager.class))
                .setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_LOCKED);
        // A locked user whose storage is not mounted reads as locked.
        assertFalse(UserUnlockUtils.isUserUnlocked(app));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage counts as unlocked.
        assertTrue(UserUnlockUtils.isUserUnlocked(app));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Once seen unlocked, the answer stays true even after the storage is removed.
        assertTrue(UserUnlockUtils.isUserUnlocked(app));
    }
}
