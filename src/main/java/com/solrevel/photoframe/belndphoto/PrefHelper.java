package com.solrevel.photoframe.belndphoto;

import android.content.Context;

/**
 * Flags kept across starts: the editor's instruction bubble and the frames unlocked by an ad.
 */
public class PrefHelper {
    private static final String PREFS_NAME = "photoframe_prefs";

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
