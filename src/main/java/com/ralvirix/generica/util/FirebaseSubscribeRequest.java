package com.ralvirix.generica.util;

/**
 * Body of the push notifications subscribe and unsubscribe requests: the device's Firebase token.
 */
public class FirebaseSubscribeRequest {

    public String token;

    public FirebaseSubscribeRequest(String token) {
        this.token = token;
    }
}
