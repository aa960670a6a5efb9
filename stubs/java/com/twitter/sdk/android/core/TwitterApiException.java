// Stand-in for Twitter Kit (not served): the error of a Twitter REST call that Twitter answered
// with an error status (not signed in, already retweeted, unknown tweet...), with Twitter's message.
package com.twitter.sdk.android.core;

public class TwitterApiException extends TwitterException {

    public TwitterApiException(String message) {
        super(message);
    }
}
