// Stand-in for Twitter Kit (not served): the favorites service of Twitter's REST API (fav a
// tweet), sent through TwitterRest to the app's Twitter API host.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.internal.TwitterRest;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.LinkedHashMap;
import java.util.Map;

public class FavoriteService {

    public void create(Long id, Boolean includeEntities, Callback<Tweet> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("id", StatusesService.text(id));
        params.put("include_entities", StatusesService.text(includeEntities));
        TwitterRest.call("POST", "1.1/favorites/create.json", params, Tweet.class, callback);
    }
}
