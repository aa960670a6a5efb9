// Stand-in for Twitter Kit (not served): the statuses service of Twitter's REST API (post a tweet
// or a reply, with uploaded media, retweet), sent through TwitterRest to the app's Twitter API host.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.internal.TwitterRest;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatusesService {

    /** statuses/update: the parameters by their REST names; null ones are left out. */
    public void update(String status, Long inReplyToStatusId, Boolean possiblySensitive, Double lat, Double lon,
                       String placeId, Boolean displayCoordinates, Boolean trimUser, Callback<Tweet> callback) {
        update(status, inReplyToStatusId, possiblySensitive, lat, lon, placeId, displayCoordinates, trimUser, null, callback);
    }

    /** statuses/update with media_ids: the uploaded media to attach, comma separated. */
    public void update(String status, Long inReplyToStatusId, Boolean possiblySensitive, Double lat, Double lon,
                       String placeId, Boolean displayCoordinates, Boolean trimUser, String mediaIds,
                       Callback<Tweet> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("status", status);
        params.put("in_reply_to_status_id", text(inReplyToStatusId));
        params.put("possibly_sensitive", text(possiblySensitive));
        params.put("lat", text(lat));
        params.put("long", text(lon));
        params.put("place_id", placeId);
        params.put("display_coordinates", text(displayCoordinates));
        params.put("trim_user", text(trimUser));
        params.put("media_ids", mediaIds);
        TwitterRest.call("POST", "1.1/statuses/update.json", params, Tweet.class, callback);
    }

    public void retweet(Long id, Boolean trimUser, Callback<Tweet> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("trim_user", text(trimUser));
        TwitterRest.call("POST", "1.1/statuses/retweet/" + id + ".json", params, Tweet.class, callback);
    }

    static String text(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
