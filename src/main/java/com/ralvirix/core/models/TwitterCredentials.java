/*
 * Holds a Twitter user's profile as the body of a registration: the constructor builds one
 * TwitterData, so the five values travel nested under a single twitter field, each one as given.
 */
package com.ralvirix.core.models;

public class TwitterCredentials implements ISocialCredentials
{

    public TwitterData twitter;

    /**
     * Every value is copied as given, with no null or empty checks.
     */
    public TwitterCredentials(String id_str, String name, String screen_name, String description, String profile_image_url)
    {
        twitter = new TwitterData();
        twitter.id_str = id_str;
        twitter.name = name;
        twitter.screen_name = screen_name;
        twitter.description = description;
        twitter.profile_image_url = profile_image_url;
    }

    public static class TwitterData {
        public String id_str;
        public String name;
        public String screen_name;
        public String description;
        public String profile_image_url;
    }
}
