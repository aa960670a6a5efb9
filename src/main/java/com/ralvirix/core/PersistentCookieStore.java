/*
 * Wraps an in-memory cookie store and mirrors each add and remove into shared preferences, while
 * reads go straight to memory. The first store made for a prefs file loads every saved entry back
 * into memory, and later stores reuse that memory store without reading prefs again. The public
 * methods synchronize on the wrapper.
 */
package com.ralvirix.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A cookie store that keeps its cookies in the "cookies" prefs, so the session outlives the
 * process. Each cookie is saved as "name\tvalue\tdomain\tpath" under "&lt;uri&gt;|&lt;name&gt;".
 * The stores of one prefs file share their cookies, so each client sends the session that another
 * one received.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS = "cookies";
    /**
     * Weak keys let an entry go once its prefs object is gone. getSharedPreferences returns one
     * object per file name, so all stores of "cookies" find the same entry.
     */
    private static final Map<SharedPreferences, CookieStore> STORES = new WeakHashMap<>();
    private final CookieStore store;
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (STORES) {
            if (STORES.containsKey(prefs)) {
                store = STORES.get(prefs);
                return;
            }
            store = new CookieManager().getCookieStore();
            STORES.put(prefs, store);
        }
        for (String key : prefs.getAll().keySet()) {
            String uri = key.substring(0, key.lastIndexOf('|'));
            // A limit of -1 keeps trailing empty fields, so a cookie with no domain or path still
            // splits into four parts.
            String[] parts = prefs.getString(key, "").split("\t", -1);
            HttpCookie cookie = new HttpCookie(parts[0], parts[1]);
            cookie.setDomain(parts[2].isEmpty() ? null : parts[2]);
            cookie.setPath(parts[3].isEmpty() ? null : parts[3]);
            cookie.setVersion(0);
            store.add(URI.create(uri), cookie);
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
        String key = uri + "|" + cookie.getName();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String[] parts = String.valueOf(entry.getValue()).split("\t", -1);
            HttpCookie saved = new HttpCookie(parts[0], parts[1]);
            saved.setDomain(parts[2].isEmpty() ? null : parts[2]);
            saved.setPath(parts[3].isEmpty() ? null : parts[3]);
            // HttpCookie equality compares name, domain and path, so a matching cookie saved under
            // another URI key is dropped and the cookie ends up stored once.
            if (saved.equals(cookie)) {
                editor.remove(entry.getKey());
            }
        }
        // An expired cookie deletes the saved entry instead of writing it.
        if (cookie.hasExpired()) {
            editor.remove(key);
        } else {
            editor.putString(key, cookie.getName() + "\t" + cookie.getValue() + "\t"
                    + nonNull(cookie.getDomain()) + "\t" + nonNull(cookie.getPath()));
        }
        editor.apply();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public synchronized List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        // Only the entry under this URI and cookie name is removed from prefs.
        prefs.edit().remove(uri + "|" + cookie.getName()).apply();
        return store.remove(uri, cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        // Clears the whole prefs file, which holds nothing but cookies.
        prefs.edit().clear().apply();
        return store.removeAll();
    }
}
