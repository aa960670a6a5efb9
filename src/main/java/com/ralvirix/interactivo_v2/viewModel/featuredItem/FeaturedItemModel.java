package com.ralvirix.interactivo_v2.viewModel.featuredItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of an sh_featured_item card: a tweet as Twitter describes it. media_url is "" when the tweet
 * has no picture; created_at reads "EEE MMM dd HH:mm:ss Z yyyy".
 */
public class FeaturedItemModel implements Serializable {
    public String id_str;
    public String text;
    public String created_at;
    public String media_url = "";
    public String photo_url;
    public TweetUser user;
    public ExtendedEntities extended_entities;

    public class TweetUser implements Serializable {
        public String screen_name;
        public String name;
    }

    public class ExtendedEntities implements Serializable {
        public ArrayList<TweetMedia> media;
    }

    public class TweetMedia implements Serializable {
        /**
         * "photo", "video" or "animated_gif".
         */
        public String type;
        public TweetVideo video_info;
    }

    /**
     * The tweet's video_info; the host decides what to play from it.
     */
    public class TweetVideo implements Serializable {
    }
}
