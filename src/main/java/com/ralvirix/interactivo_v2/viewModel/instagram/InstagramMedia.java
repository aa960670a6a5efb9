/*
 * Wraps one Instagram media entry, either a whole post or a carousel item, with its image and
 * video resolution sets. isVideo relies on getType, which treats any type other than video,
 * including null, as an image. The URL getters fall back from the standard resolution to smaller
 * ones and return an empty string when none exists. getMediaResolution picks the video or image
 * set by type and returns null when that set has no entry.
 */
package com.ralvirix.interactivo_v2.viewModel.instagram;

public class InstagramMedia {

    public String type;
    public InstagramModel.InstagramImages images;
    public InstagramModel.InstagramVideos videos;

    /**
     * Leaves every field null, so isVideo reports false and both URL getters return an empty
     * string.
     */
    public InstagramMedia() {

    }

    public InstagramMedia(String type, InstagramModel.InstagramImages images, InstagramModel.InstagramVideos videos) {
        this.type = type;
        this.images = images;
        this.videos = videos;
    }

    public boolean isVideo() {
        return InstagramModel.TYPE_VIDEO.equals(getType());
    }

    //return type values, if type is not a valid value we return 'image' by default
    private String getType() {
        return type != null && InstagramModel.TYPE_VIDEO.equals(type) ? InstagramModel.TYPE_VIDEO : InstagramModel.TYPE_IMAGE;
    }

    /**
     * Tries standard_resolution, then low_resolution, then thumbnail, and returns the url of the
     * first non-null entry; that url may itself be null.
     */
    public String getImageUrl() {

        if (images != null) {
            if (images.standard_resolution != null) {
                return images.standard_resolution.url;
            } else if (images.low_resolution != null) {
                return images.low_resolution.url;
            } else if (images.thumbnail != null) {
                return images.thumbnail.url;
            }
        }

        return "";
    }

    /**
     * Uses the same order as the image lookup, but with low_bandwidth as the last fallback.
     */
    public String getVideoUrl() {

        if (videos != null) {
            if (videos.standard_resolution != null) {
                return videos.standard_resolution.url;
            } else if (videos.low_resolution != null) {
                return videos.low_resolution.url;
            } else if (videos.low_bandwidth != null) {
                return videos.low_bandwidth.url;
            }
        }

        return "";
    }

    /**
     * Chooses by type only: a video whose videos set is empty gives null even if images exist.
     */
    public InstagramModel.InstagramMediaResolution getMediaResolution() {
        return isVideo() ? getVideoResolution() : getImageResolution();
    }

    private InstagramModel.InstagramMediaResolution getVideoResolution() {
        if (videos != null) {
            if (videos.standard_resolution != null) {
                return videos.standard_resolution;
            } else if (videos.low_resolution != null) {
                return videos.low_resolution;
            } else if (videos.low_bandwidth != null) {
                return videos.low_bandwidth;
            }
        }

        return null;
    }

    private InstagramModel.InstagramMediaResolution getImageResolution() {

        if (images != null) {
            if (images.standard_resolution != null) {
                return images.standard_resolution;
            } else if (images.low_resolution != null) {
                return images.low_resolution;
            } else if (images.thumbnail != null) {
                return images.thumbnail;
            }
        }

        return null;
    }

}
