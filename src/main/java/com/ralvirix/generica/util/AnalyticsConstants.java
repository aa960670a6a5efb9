/*
 * Fixed string values for analytics events, grouped by prefix into categories, actions and labels,
 * so one event can pair a category such as Social with an open-card action for a network and that
 * network's short label. The class holds only constants and no code that records them. Any reader
 * of the recorded events matches these exact values, so a value must stay unchanged for past and
 * new events to group together.
 */
package com.ralvirix.generica.util;

public class AnalyticsConstants {

    public static final String CATEGORY_CONTENT = "Content";
    public static final String CATEGORY_SOCIAL = "Social";
    public static final String CATEGORY_PARTICIPATION = "Participation";

    public static final String ACTION_OPEN_CARD_TWITTER = "OpenCard_Twitter";
    public static final String ACTION_OPEN_CARD_FACEBOOK = "OpenCard_Facebook";
    public static final String ACTION_OPEN_CARD_INSTAGRAM = "OpenCard_Instagram";
    public static final String ACTION_OPEN_CARD_NEWS = "OpenCard_Nota";
    public static final String ACTION_OPEN_CARD_SOCIAL = "OpenCard_SeccionSocial";
    public static final String ACTION_OPEN_CARD_IMAGE = "OpenCard_Image";
    public static final String ACTION_UGC = "UGC";
    public static final String ACTION_RETWEET = "ReTweets";
    public static final String ACTION_LIKES_INSTAGRAM = "Likes_Instagram";

    public static final String LABEL_TWITTER = "Tw";
    public static final String LABEL_FACEBOOK = "Fb";
    public static final String LABEL_YOUTUBE = "YT";
    public static final String LABEL_INSTAGRAM = "Instagram";

}
