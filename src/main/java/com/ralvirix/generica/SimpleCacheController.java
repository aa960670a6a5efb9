/*
 * Stores and reads strings in private SharedPreferences files named by the caller. read returns ""
 * for a missing or empty value, never null. save and clear commit through apply(), which writes to
 * disk in the background.
 */
package com.ralvirix.generica;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvirix.bouncer.domain.ISimpleCacheController;

public class SimpleCacheController implements ISimpleCacheController {

    private final Context context;

    public SimpleCacheController(Context mContext) {
        this.context = mContext;
    }

    @Override
    public String read(String prefName, String key) {
        String str = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getString(key, null);
        // An empty stored string and a missing key both read as "".
        return (str != null && !str.isEmpty())? str : "";
    }

    @Override
    public void save(String prefName, String key, String obj) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE).edit();
        editor.putString(key, obj);
        editor.apply();
    }

    @Override
    public void clear(String prefName, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }
}
