package com.ralvirix.core.models;

public class GoogleCredentials implements ISocialCredentials
{

    public GoogleData google;

    /**
     * Every value is copied as given, with no null or empty checks.
     */
    public GoogleCredentials(String id, String name, String profile_image_url, String email)
    {
        google = new GoogleData();
        google.id = id;
        google.name = name;
        google.profile_image_url = profile_image_url;
        google.email = email;
    }

    public static class GoogleData {
        public String id;
        public String name;
        public String profile_image_url;
        public String email;
    }
}
