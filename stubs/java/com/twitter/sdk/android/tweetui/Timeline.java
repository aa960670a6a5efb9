// Stand-in for Twitter Kit (not served): a source of items read newest first, a page at a time.
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.Callback;

import java.util.List;

public interface Timeline<T> {

    /**
     * Loads the next page of older items (the newest on the first call); an empty page means
     * there are no more.
     */
    void previous(Callback<List<T>> callback);
}
