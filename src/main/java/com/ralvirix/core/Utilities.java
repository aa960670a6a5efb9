package com.ralvirix.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import com.ralvirix.core.models.Atcode;

import retrofit.RetrofitError;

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

    /**
     * Paints the view with the atcode's header colour under the given alpha: "#a0" and a header
     * colour "#0D47A1" give "#a00D47A1". A header colour that is not six hex digits (with or
     * without '#') leaves the view as it is.
     */
    public static void replaceColor(Context context, String atcode, final View view, final String alphaPrefix) {
        Iamat.getInstance(context).getAtcodeInfo(context, atcode, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode atcodeInfo) {
                if (atcodeInfo.style == null || atcodeInfo.style.header_color == null) {
                    return;
                }
                String color = atcodeInfo.style.header_color;
                if (color.startsWith("#")) {
                    color = color.substring(1);
                }
                if (color.matches("[0-9a-fA-F]{6}")) {
                    view.setBackgroundColor(Color.parseColor(alphaPrefix + color));
                }
            }

            @Override
            public void OnError(RetrofitError error) {
            }
        });
    }
}
