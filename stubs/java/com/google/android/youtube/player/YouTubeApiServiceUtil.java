// Stand-in for the YouTube Android Player API (not served): whether the YouTube app's player
// service can be used. The player is not rebuilt, so this answers as a device without the YouTube
// app does.
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {

    private YouTubeApiServiceUtil() {
    }

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return YouTubeInitializationResult.SERVICE_MISSING;
    }
}
