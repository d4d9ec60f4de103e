/*
 * Resolves the launch intent of the app's own package, loads the activity class it names, and runs
 * it through create, start and resume. The test has no assertions: it passes as long as nothing
 * throws, and it prints which activity and application started, with the title.
 */
package com.taltezo.telegramcleaner;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does: App from the manifest, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Started " + activity.getClass().getName() + " in "
                + activity.getApplication().getClass().getName() + ": " + activity.getTitle());
    }
}
