// Stand-in for Twitter Kit (not served): uploads media for a tweet (POST 1.1/media/upload.json,
// multipart) and answers the media id that a status update attaches.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Media;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit.mime.TypedFile;

public class MediaService {

    private final TwitterSession session;

    public MediaService(TwitterSession session) {
        this.session = session;
    }

    public void upload(TypedFile media, TypedFile mediaData, String additionalOwners, Callback<Media> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (media != null) {
            body.addFormDataPart("media", media.fileName(), RequestBody.create(MediaType.parse(media.mimeType()), media.file()));
        }
        if (mediaData != null) {
            body.addFormDataPart("media_data", mediaData.fileName(), RequestBody.create(MediaType.parse(mediaData.mimeType()), mediaData.file()));
        }
        if (additionalOwners != null) {
            body.addFormDataPart("additional_owners", additionalOwners);
        }
        TwitterRest.post(session, "1.1/media/upload.json", body.build(), Media.class, callback);
    }
}
