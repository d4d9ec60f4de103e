/*
 * Pairs a file with a selection flag that starts false; equality is by identity, since equals is
 * not overridden, and the gallery relies on that when removing items.
 */
package com.taltezo.msgcleanerlib;

import java.io.File;

/**
 * One file in the gallery and whether it is selected.
 */
public class FileItem {
    private final File file;
    private boolean selected;

    public FileItem(final File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }
}
