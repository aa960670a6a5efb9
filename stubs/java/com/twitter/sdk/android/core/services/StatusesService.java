// Stand-in for Twitter Kit (not served): posts a tweet (POST 1.1/statuses/update.json, form
// fields; the arguments left null are not sent).
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;

import okhttp3.FormBody;

public class StatusesService {

    private final TwitterSession session;

    public StatusesService(TwitterSession session) {
        this.session = session;
    }

    public void update(String status, Long inReplyToStatusId, Boolean possiblySensitive, Double latitude,
                       Double longitude, String placeId, Boolean displayCoordinates, Boolean trimUser,
                       String mediaIds, Callback<Tweet> callback) {
        FormBody.Builder body = new FormBody.Builder();
        add(body, "status", status);
        add(body, "in_reply_to_status_id", inReplyToStatusId);
        add(body, "possibly_sensitive", possiblySensitive);
        add(body, "lat", latitude);
        add(body, "long", longitude);
        add(body, "place_id", placeId);
        add(body, "display_coordinates", displayCoordinates);
        add(body, "trim_user", trimUser);
        add(body, "media_ids", mediaIds);
        TwitterRest.post(session, "1.1/statuses/update.json", body.build(), Tweet.class, callback);
    }

    private static void add(FormBody.Builder body, String name, Object value) {
        if (value != null) {
            body.add(name, String.valueOf(value));
        }
    }
}
