/*
 * Application whose only customization is supplying a TelegramBackupConfig as its configuration.
 */
package com.taltezo.telegramcleaner;

import com.taltezo.msgcleanerlib.AppConfig;
import com.taltezo.msgcleanerlib.BaseApplication;

public final class App extends BaseApplication {
    @Override
    protected AppConfig createAppConfig() {
        return new TelegramBackupConfig();
    }
}
