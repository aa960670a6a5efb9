// Stand-in for the YouTube Android Player API (not served): whether the YouTube player service
// can be used on this device.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
