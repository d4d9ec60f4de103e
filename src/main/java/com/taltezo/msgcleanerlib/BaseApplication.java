/*
 * Holds the one running application and the AppConfig its subclass builds, once, in onCreate.
 */
package com.taltezo.msgcleanerlib;

import android.app.Application;

/**
 * Asks the app for its configuration once, when it starts, and keeps it for the library.
 */
public abstract class BaseApplication extends Application {
    private static BaseApplication instance;
    private AppConfig appConfig;

    public static BaseApplication getInstance() {
        return instance;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before createAppConfig runs, so a config that calls getInstance() while being built,
        // as StorageVolumes does, finds it; getInstance() returns null before onCreate.
        instance = this;
        appConfig = createAppConfig();
    }

    protected abstract AppConfig createAppConfig();
}
