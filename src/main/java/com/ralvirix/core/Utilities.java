package com.ralvirix.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences helpers for the core module. Each atcode keeps its values in a prefs file of
 * its own name.
 */
public class Utilities {

    /**
     * Returns null when the key was never saved.
     */
    public static String loadStringFromSharedPrefs(Context context, String preferenceName, String keyName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(keyName, null);
    }

    public static void saveStringToSharedPrefs(Context context, String preferenceName, String keyName, String valueToSave) {
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();
        editor.putString(keyName, valueToSave);
        editor.apply();
    }

    public static boolean loadBooleanFromSharedPrefs(Context context, String preferenceName, String keyName, boolean defaultValue) {
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getBoolean(keyName, defaultValue);
    }
}
