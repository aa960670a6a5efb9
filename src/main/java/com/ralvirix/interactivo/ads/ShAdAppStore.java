package com.ralvirix.interactivo.ads;

/**
 * An ad card that opens an app: android.app_uri, or the store page of android.id_store when
 * nothing answers that URI.
 */
public class ShAdAppStore extends ShAd {
    public Android android;

    public class Android {
        public String app_uri;
        public String id_store;
    }
}
