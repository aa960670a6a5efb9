/*
 * Builds a LinkedInData record from profile values and holds it as the linkedin field of an
 * ISocialCredentials object.
 */
package com.ralvirix.core.models;

import com.google.gson.annotations.SerializedName;

public class LinkedInCredentials implements ISocialCredentials
{

    LinkedInData linkedin;

    public LinkedInCredentials(String id, String first_name, String last_name, String picture_url, String description, String company, String position)
    {

        linkedin = new LinkedInData();
        linkedin.id = id;
        linkedin.first_name = first_name;
        linkedin.last_name = last_name;
        linkedin.picture_url = picture_url;
        linkedin.description = description;
        linkedin.company = company;
        linkedin.position = position;

    }

    public static class LinkedInData {
        public String id;
        /**
         * Gson reads and writes these three fields under hyphenated keys, e.g. first_name appears
         * as "first-name"; the other fields keep their own names.
         */
        @SerializedName("first-name")
        public String first_name;
        @SerializedName("last-name")
        public String last_name;
        @SerializedName("picture-url")
        public String picture_url;
        public String description;
        public String company;
        public String position;
    }
}
