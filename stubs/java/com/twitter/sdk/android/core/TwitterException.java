// Stand-in for Twitter Kit (not served): the error a failed Twitter call hands to its callback.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
