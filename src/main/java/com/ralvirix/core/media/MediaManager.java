package com.ralvirix.core.media;

import android.content.Context;
import android.util.Log;

import com.ralvirix.core.IamatServerApi;

/**
 * Fetches one media of an atcode by id ({"data":{...}}: src for files, html for HTML pages).
 */
public class MediaManager {

    /**
     * The callback gets the answer's JSON text on the main thread; a failed request is logged and
     * never reaches it.
     */
    public static void getMedia(Context context, String atcode, final String mediaId, final MediaCallback callback) {
        IamatServerApi.getInstance().get("atcodes/" + atcode + "/media/" + mediaId, new IamatServerApi.HttpResponseHandlerInterface() {
            @Override
            public void onSuccess(String content) {
                callback.onFinishRequest(content);
            }

            @Override
            public void onFailure(String content, Throwable error) {
                Log.e("MediaManager", "media " + mediaId, error);
            }
        });
    }

    public interface MediaCallback {
        void onFinishRequest(String json);
    }
}
