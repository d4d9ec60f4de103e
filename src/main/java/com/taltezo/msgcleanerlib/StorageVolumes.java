/*
 * Lists one Volume for each storage volume on which the app has an external files folder, each
 * holding that volume's root path.
 */
package com.taltezo.msgcleanerlib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The shared storage volumes that the app sees, primary and removable.
 */
public final class StorageVolumes {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public List<Volume> getVolumes() {
            List<Volume> volumes = new ArrayList<>();
            // Needs BaseApplication.onCreate to have run; entries are null for a volume that is
            // unavailable, and those are skipped.
            for (File dir : BaseApplication.getInstance().getExternalFilesDirs(null)) {
                if (dir != null) {
                    // The app's own folder lies at <volume root>/Android/data/<package>.
                    String path = dir.getPath();
                    // Keeps the text before the first "/Android/", so
                    // /storage/emulated/0/Android/data/pkg/files gives /storage/emulated/0; every
                    // path must contain that segment.
                    volumes.add(new Volume(path.substring(0, path.indexOf("/Android/"))));
                }
            }
            return volumes;
        }
    }

    public static final class Volume {
        private final String path;

        Volume(final String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }
}
