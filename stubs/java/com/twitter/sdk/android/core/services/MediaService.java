// Stand-in for Twitter Kit (not served): the media service of Twitter's REST API. A picture is
// uploaded (media/upload, base64 in media_data) through TwitterRest to the app's Twitter API host,
// which answers the media id that a status update attaches.
package com.twitter.sdk.android.core.services;

import android.util.Base64;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.internal.TwitterRest;
import com.twitter.sdk.android.core.models.Media;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit.mime.TypedFile;

public class MediaService {

    public void upload(TypedFile media, TypedFile mediaData, String additionalOwners, Callback<Media> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        try {
            params.put("media_data", base64(media != null ? media : mediaData));
        } catch (IOException e) {
            callback.failure(new TwitterException("The media could not be read: " + e));
            return;
        }
        params.put("additional_owners", additionalOwners);
        TwitterRest.call("POST", "1.1/media/upload.json", params, Media.class, callback);
    }

    private static String base64(TypedFile file) throws IOException {
        if (file == null) {
            return null;
        }
        return Base64.encodeToString(Files.readAllBytes(file.file().toPath()), Base64.NO_WRAP);
    }
}
