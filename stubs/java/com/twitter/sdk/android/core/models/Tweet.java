// Stand-in for Twitter Kit (not served): a tweet as the API describes it, with its author and the
// signed-in user's favorite and retweet marks.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public long id;
    public String text;
    public User user;
    public boolean favorited;
    public boolean retweeted;
}
