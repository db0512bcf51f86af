/*
 * Holds small helpers for the ad configuration: a null-or-empty string check, and reading and
 * writing the configuration string in private shared preferences, where file and key share one
 * name.
 */
package com.elrania.adlibrary.ad.tool;

import android.content.Context;

public class ToolsForAd {
    private static final String PREFERENCES_NAME = "ad_config";
    private static final String KEY_AD_CONFIG = "ad_config";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The last configuration saved, or "" when there is none.
     */
    public static String getAdConfig(Context context) {
        // Never null for a missing value, so callers can test the result with isEmpty.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_AD_CONFIG, "");
    }

    public static void saveAdConfig(Context context, String adConfig) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(KEY_AD_CONFIG, adConfig).apply();
    }
}
