// Stand-in for the YouTube Android Player API (not served): the player service lives in the
// YouTube app, which is not rebuilt, so this answers as a device without the YouTube app does and
// callers take their own way to show a video.
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {

    private YouTubeApiServiceUtil() {
    }

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return YouTubeInitializationResult.SERVICE_MISSING;
    }
}
