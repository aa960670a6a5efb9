package com.ralvirix.interactivo_v2.viewModel.youtube;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A video as the YouTube Data API describes it: its id and snippet (title, description and
 * thumbnails by size).
 */
public class VideoYoutube implements Serializable {

    public class YoutubeData implements Serializable {
        public String etag;
        public String id;
        public String kind;
        YoutubeSnippet snippet;
    }

    public class YoutubeSnippet implements Serializable {
        public String title;
        public String description;
        public Thumbnails thumbnails;
    }

    public class Thumbnails implements Serializable {
        public Thumbnail medium;
        public Thumbnail high;
        public Thumbnail standard;
        @SerializedName("default")
        public Thumbnail _default;
    }

    public class Thumbnail implements Serializable {
        public String url;
    }
}
