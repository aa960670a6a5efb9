package com.ralvirix.interactivo_v2.viewModel.tweet;

import java.io.Serializable;

/**
 * Data of an sh_tweet_action card: the prompt, the hashtag button, the tweet to post, the action
 * id reported back with tweet_action_done, and an optional image by media id (img_url is filled in
 * once the media is found).
 */
public class TweetActionModel implements Serializable {
    public String text;
    public String hashtag;
    public String tweet;
    public String actionId;
    public String img_id;
    public String img_url;
}
