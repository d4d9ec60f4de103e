/*
 * Stores the gallery's sort order and tile type as ints in a private preferences file; both read
 * as 0 until first set.
 */
package com.taltezo.msgcleanerlib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The gallery's sort order and tile type, kept in SharedPreferences.
 */
public class Prefs {
    private final SharedPreferences preferences;

    public Prefs(final Context context) {
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public int getSortOrder() {
        return preferences.getInt("sort_order", 0);
    }

    public void setSortOrder(final int sortOrder) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putInt("sort_order", sortOrder).apply();
    }

    public int getTileType() {
        return preferences.getInt("tile_type", 0);
    }

    public void setTileType(final int tileType) {
        preferences.edit().putInt("tile_type", tileType).apply();
    }
}
