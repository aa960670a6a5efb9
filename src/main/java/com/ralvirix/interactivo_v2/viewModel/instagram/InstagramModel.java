/*
 * Holds one Instagram post as JSON-shaped public fields and derives display values from them. Each
 * getter turns a missing nested object into a neutral value: an empty string for text and URLs, 0
 * for counts. getMedia flattens the post into a list of InstagramMedia, which puts carousel and
 * single posts into one shape. The type constants are shared with InstagramMedia for its own video
 * check.
 */
package com.ralvirix.interactivo_v2.viewModel.instagram;

import java.io.Serializable;
import java.util.ArrayList;

public class InstagramModel implements Serializable {

    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VIDEO = "video";
    /**
     * Only the carousel type changes the path through getMedia. Any other type, including null or
     * an unknown string, takes the single-item branch.
     */
    public static final String TYPE_CAROUSEL = "carousel";

    public InstagramImages images;
    public InstagramVideos videos;
    public String type;
    public String created_time;
    public String embed;
    public InstagramCaption caption;
    public InstagramUser user;
    public InstagramComments comments;
    public InstagramLikes likes;
    public String link;
    public String id;
    public boolean user_has_liked;
    /**
     * Read only when type is carousel; each entry carries its own type.
     */
    public ArrayList<InstagramMedia> carousel_media;

    /**
     * Prefers the full name and falls back to the username, skipping null or empty values. A user
     * with neither, or no user at all, yields an empty string.
     */
    public String getUserName() {

        if (user != null) {
            if (user.full_name != null && !user.full_name.isEmpty()) {
                return user.full_name;
            } else if (user.username != null && !user.username.isEmpty()) {
                return user.username;
            }
        }

        return "";
    }

    /**
     * Returns the profile picture unchanged when present, and an empty string when the user or the
     * picture is null.
     */
    public String getUserAvatar() {

        if (user != null && user.profile_picture != null) {
            return user.profile_picture;
        }

        return "";
    }

    /**
     * isVideo and isCarousel can never both be true, since both compare the same type field
     * against different constants.
     */
    public boolean isVideo() {
        return type != null && type.equals(TYPE_VIDEO);
    }

    public boolean isCarousel() {
        return type != null && TYPE_CAROUSEL.equals(type);
    }

    /**
     * Uses the same fallback order as InstagramMedia.getImageUrl: standard, then low resolution,
     * then thumbnail.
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

    //carousels keep only their images; other posts are wrapped as a single media item
    public ArrayList<InstagramMedia> getMedia() {

        if (TYPE_CAROUSEL.equals(type)) {

            ArrayList<InstagramMedia> media = new ArrayList<>();

            // A carousel of three items with one video returns two entries; a carousel holding
            // only videos returns an empty list.
            for (InstagramMedia item : carousel_media) {
                if (!item.isVideo()) {
                    media.add(item);
                }
            }

            return media;

        } else {
            // A video post keeps its images alongside its videos, while an image post gets null
            // videos. The wrapper's type is set explicitly from isVideo, so an unknown type
            // becomes an image.
            final InstagramMedia imedia = isVideo() ?
                    new InstagramMedia(TYPE_VIDEO, images, videos) :
                    new InstagramMedia(TYPE_IMAGE, images, null);

            // Builds a new single-element list through an anonymous ArrayList subclass; like the
            // carousel list, it can be modified.
            return new ArrayList<InstagramMedia>() {
                {
                    add(imedia);
                }
            };
        }
    }

    public String getCaption() {

        if (caption != null && caption.text != null) {
            return caption.text;
        }

        return "";
    }

    /**
     * A missing likes or comments object counts as 0.
     */
    public long getCantLikes() {

        if (likes != null) {
            return likes.count;
        }

        return 0;
    }

    public long getCantComments() {

        if (comments != null) {
            return comments.count;
        }

        return 0;
    }

    /**
     * These nested classes are inner, not static, so each instance is tied to an enclosing
     * InstagramModel.
     */
    public class InstagramImages implements Serializable {
        public InstagramMediaResolution low_resolution;
        public InstagramMediaResolution thumbnail;
        public InstagramMediaResolution standard_resolution;
    }

    public class InstagramVideos implements Serializable {
        public InstagramMediaResolution low_resolution;
        public InstagramMediaResolution standard_resolution;
        public InstagramMediaResolution low_bandwidth;
    }

    public class InstagramMediaResolution {
        public String url;
        public int width;
        public int height;
    }

    public class InstagramCaption implements Serializable {
        public String text;
    }

    public class InstagramUser implements Serializable {
        public String full_name;
        public String profile_picture;
        public String url;
        public String username;
    }

    public class InstagramLikes implements Serializable {
        public long count;
    }

    public class InstagramComments implements Serializable {
        public long count;
    }

}
