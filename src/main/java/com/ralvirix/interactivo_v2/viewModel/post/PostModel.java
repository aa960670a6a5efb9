/*
 * Holds a post's text, header image and raw video JSON, and derives a video URL and type from that
 * JSON; both getters return an empty string rather than null when the video is null, JSON null or
 * lacks the key.
 */
package com.ralvirix.interactivo_v2.viewModel.post;

import com.google.gson.JsonObject;
import com.ralvirix.core.models.Atcode;

import java.io.Serializable;

public class PostModel implements Serializable{

    public String content;
    public String title;
    public String description;
    public PostImage image;
    public JsonObject video;

    public class PostImage implements Serializable{
        public Atcode.Base base;
    }

    /**
     * The order of checks sets priority: HLS, then plain, then RTSP, so a JSON with both
     * "videoUrlHLS" and "videoUrl" yields the HLS URL.
     */
    public String getVideoUrl() {
        if (video != null && !video.isJsonNull()) {
            if (video.has("videoUrlHLS")) {
                return video.get("videoUrlHLS").getAsString();
            }

            if (video.has("videoUrl")) {
                return video.get("videoUrl").getAsString();
            }

            if (video.has("videoUrlRTSP")) {
                return video.get("videoUrlRTSP").getAsString();
            }
        }

        return "";
    }

    public String getVideoType() {
        if (video != null && !video.isJsonNull()) {
            if (video.has("type")) {
                return video.get("type").getAsString();
            }
        }

        return "";
    }
}
