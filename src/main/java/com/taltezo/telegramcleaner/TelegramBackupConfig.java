/*
 * Describes the storage folders and app packages the cleaner works with, and which files it
 * accepts. getMediaFolders builds sixteen fixed subfolder paths under the root of every storage
 * volume, getPackageNames lists three package ids, and acceptsFile accepts any file.
 */
package com.taltezo.telegramcleaner;

import com.taltezo.msgcleanerlib.AppConfig;
import com.taltezo.msgcleanerlib.StorageVolumes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TelegramBackupConfig implements AppConfig {
    @Override
    public String getBackupName() {
        // Fixed name handed to callers for backups.
        return "Telegram Cleaner Backup";
    }

    @Override
    public List<String> getMediaFolders() {
        // Volumes keep the order StorageVolumes gives them, and each adds its sixteen paths in a
        // row; two volumes give 32 entries, and no volumes give an empty list.
        List<String> folders = new ArrayList<>();
        for (StorageVolumes.Volume volume : StorageVolumes.Companion.getVolumes()) {
            CollectionsKt.addAll(folders,
                    CollectionsKt.listOf(volume.getPath() + "/Telegram/Telegram Audio",
                            volume.getPath() + "/Telegram/Telegram Documents",
                            volume.getPath() + "/Telegram/Telegram Images",
                            volume.getPath() + "/Telegram/Telegram Video",
                            volume.getPath() + "/Plus/Audio",
                            volume.getPath() + "/Plus/Documents",
                            volume.getPath() + "/Plus/Images",
                            volume.getPath() + "/Plus/Video",
                            volume.getPath() + "/Android/data/org.thunderdog.challegram/files/voice",
                            volume.getPath() + "/Android/data/org.thunderdog.challegram/files/animations",
                            volume.getPath() + "/Android/data/org.thunderdog.challegram/files/music",
                            volume.getPath() + "/Android/data/org.thunderdog.challegram/files/documents",
                            volume.getPath() + "/Android/data/org.thunderdog.challegram/files/photos",
                            volume.getPath() + "/Android/data/org.thunderdog.challegram/files/video_notes",
                            volume.getPath() + "/Android/data/org.thunderdog.challegram/files/videos",
                            volume.getPath() + "/Android/data/org.thunderdog.challegram/files/temp"));
        }
        return folders;
    }

    @Override
    public List<String> getPackageNames() {
        return CollectionsKt.listOf("org.telegram.messenger", "org.thunderdog.challegram", "org.telegram.plus");
    }

    @Override
    public boolean acceptsFile(final File file) {
        // No per-file filtering, so every file found in the folders above qualifies.
        return true;
    }
}
