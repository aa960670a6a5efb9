/*
 * Holds one Instagram post as parsed by Gson from JSON, with public fields named after the JSON
 * keys and nested classes for the user, media, counts and caption. The getter methods walk the
 * nested objects and return "", 0 or false where a part is missing, so callers can use the results
 * without null checks. The fallback order for image and video URLs is fixed inside getImageUrl and
 * getVideoUrl.
 */
package com.ralvirix.interactivo.instagram.model;

import java.io.Serializable;

public class InstagramModel implements Serializable {

    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_IMAGE = "image";
    public String id;
    public InstagramUser user;
    public String link;
    public String type;
    public InstagramImages images;
    public InstagramVideos videos;
    public InstagramLikes likes;
    public String created_time;
    public InstagramComments comments;
    public boolean user_has_liked;
    public String embed;
    public InstagramCaption caption;

    /**
     * Prefers the full name and falls back to the username, and each must be non-null and
     * non-empty. For example, full_name "" with username "sample" gives "sample", and a missing
     * user gives "".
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

    public String getUserAvatar() {
        if (user != null && user.profile_picture != null) {
            return user.profile_picture;
        }
        return "";
    }

    /**
     * Calling equals on type only after the null check avoids a NullPointerException; any type
     * other than "video", including "image" or null, gives false.
     */
    public boolean isVideo() {
        if (type != null && type.equals(TYPE_VIDEO)) {
            return true;
        }
        return false;
    }

    /**
     * Tries standard, then low resolution, then thumbnail, and returns the url of the first entry
     * that is not null. That url can itself be null if the JSON object had no url key.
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
     * Same fallback as getImageUrl but for videos, with low_bandwidth tried last.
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

    public String getCaption() {
        if (caption != null && caption.text != null) {
            return caption.text;
        }
        return "";
    }

    /**
     * 0 when the JSON had no likes object; Gson leaves the long count at 0 if the object had no
     * count key.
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
    ///////////////////////////////////////////////////////////////////////////
    // Model
    ///////////////////////////////////////////////////////////////////////////

    public class InstagramUser implements Serializable {
        public String url;
        public String username;
        public String full_name;
        public String profile_picture;
    }

    /**
     * Used by both InstagramImages and InstagramVideos for every resolution entry.
     */
    public class InstagramMediaResolution {
        public String url;
        public int width;
        public int height;
    }

    public class InstagramImages implements Serializable {
        public InstagramMediaResolution low_resolution;
        public InstagramMediaResolution thumbnail;
        public InstagramMediaResolution standard_resolution;
    }

    public class InstagramVideos implements Serializable{
        public InstagramMediaResolution low_resolution;
        public InstagramMediaResolution low_bandwidth;
        public InstagramMediaResolution standard_resolution;
    }

    public class InstagramLikes implements Serializable{
        public long count;
    }

    public class InstagramComments implements Serializable{
        public long count;
    }

    public class InstagramCaption implements Serializable{
        public String text;
    }
}
