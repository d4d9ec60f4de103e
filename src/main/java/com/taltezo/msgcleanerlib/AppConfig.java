/*
 * Describes what the library needs from an app: a backup name, media folder paths to scan, package
 * names, and a per-file filter.
 */
package com.taltezo.msgcleanerlib;

import java.io.File;
import java.util.List;

/**
 * What an app built on the cleaner library tells it: its media folders, the messenger packages and
 * which files it takes.
 */
public interface AppConfig {
    String getBackupName();

    List<String> getMediaFolders();

    List<String> getPackageNames();

    boolean acceptsFile(File file);
}
