// Stand-in for Twitter Kit (not served): a tweet as the API describes it, with the signed-in
// user's favorite and retweet marks.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public boolean favorited;
    public boolean retweeted;
}
