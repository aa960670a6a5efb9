/*
 * Static helpers that read and write single boolean and string values in a named, app-private
 * SharedPreferences file. Each load returns the given default when the key is absent. Saves differ
 * in timing: booleans are committed synchronously, while strings are applied in the background.
 */
package com.ralvirix.generica.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences helpers
 */
public class Utilities {

    /**
     * Save a boolean value to Shared Preferences
     */
    public static void saveBooleanToSharedPrefs(Context context,String preferenceName, String keyName,boolean valuetoSave) {
        // Gets a preferences file opened privately to this app.
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(keyName, valuetoSave);
        // commit() writes synchronously on the calling thread and blocks it until the write
        // finishes.
        editor.commit();
    }

    /**
     * Load a boolean value from Shared Preferences
     */

    public static boolean loadBooleanFromSharedPrefs(Context context,String preferenceName, String keyName, boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(keyName, defaultValue);
    }

    /**
     * Save a string value to Shared Preferences
     */
    public static void saveStringToSharedPrefs(Context context, String preferenceName, String keyName, String valuetoSave) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(keyName, valuetoSave);
        // apply() returns before the disk write, but a later load in this process already sees the
        // new value.
        editor.apply();
    }

    /**
     * Load a string value from Shared Preferences
     */
    public static String loadStringFromSharedPrefs(Context context, String preferenceName, String keyName, String defaultValue) {
        // Returns defaultValue, which may be null, when keyName has never been saved.
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(keyName, defaultValue);
    }
}
