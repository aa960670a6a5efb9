// Stand-in for Twitter Kit (not served): a tweet shown small: its author's name and screen name
// over its text.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

public class CompactTweetView extends LinearLayout {

    private final TextView author;
    private final TextView text;

    public CompactTweetView(Context context, Tweet tweet) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        author = new TextView(context);
        author.setTypeface(Typeface.DEFAULT_BOLD);
        text = new TextView(context);
        addView(author);
        addView(text);
        setTweet(tweet);
    }

    public void setTweet(Tweet tweet) {
        // Only the author line and the text are shown, while Twitter Kit's compact view also shows
        // the avatar, the time and any media.
        author.setText(tweet.user != null ? tweet.user.name + " @" + tweet.user.screenName : "");
        text.setText(tweet.text);
    }
}
