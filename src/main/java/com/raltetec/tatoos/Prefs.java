/*
 * Reads and writes booleans in a single private SharedPreferences file, ChristmasPrefs. A key that
 * has never been set reads as false.
 */
package com.raltetec.tatoos;

import android.content.Context;

public class Prefs {

    private static final String PREFS_NAME = "ChristmasPrefs";

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply() updates the in-memory value at once and writes it to disk in the background.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
