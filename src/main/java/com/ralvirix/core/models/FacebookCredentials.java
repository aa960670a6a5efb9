/*
 * Wraps a FacebookData record as the facebook field of an ISocialCredentials object, filled either
 * from a ready record or from separate profile values. The constructors differ only in which
 * fields they set, and any field not passed stays null, zero or false. The two shorter ones also
 * build the full name from the first name, an optional middle name and the last name.
 */
package com.ralvirix.core.models;

public class FacebookCredentials implements ISocialCredentials
{

    public FacebookData facebook;

    public FacebookCredentials(FacebookData data) {
        this.facebook = data;
    }

    /**
     * Copies each argument into its field as given; name comes from the caller and is not built
     * from the parts.
     */
    public FacebookCredentials(String id, String first_name, String email, String gender, String locale, String last_name, String link, String name, int timezone, String updated_time, boolean verified, String middle_name)
    {
        facebook = new FacebookData();
        facebook.id = id;
        facebook.first_name = first_name;
        facebook.email = email;
        facebook.gender = gender;
        facebook.last_name = last_name;
        facebook.link = link;
        facebook.locale = locale;
        facebook.middle_name = middle_name;
        facebook.name = name;
        facebook.timezone = timezone;
        facebook.updated_time = updated_time;
        facebook.verified = verified;
    }

    /**
     * Builds name from the parts with single spaces, e.g. "Ana", "M", "Paz" gives "Ana M Paz". A
     * null or empty middle_name is left out, giving "Ana Paz".
     */
    public FacebookCredentials(String id, String first_name, String last_name, String middle_name) {
        facebook = new FacebookData();
        facebook.id = id;
        facebook.first_name = first_name;
        facebook.last_name = last_name;
        facebook.middle_name = middle_name;
        facebook.name = first_name + " " + (middle_name == null || middle_name.isEmpty() ? "" : middle_name + " ") + last_name;
    }

    /**
     * Uses the same name rule as the four-argument constructor, e.g. an empty middle_name gives
     * "Ana Paz", and also sets gender and email.
     */
    public FacebookCredentials(String id, String first_name, String last_name, String middle_name, String gender, String email) {
        facebook = new FacebookData();
        facebook.id = id;
        facebook.first_name = first_name;
        facebook.last_name = last_name;
        facebook.middle_name = middle_name;
        facebook.name = first_name + " " + (middle_name == null || middle_name.isEmpty() ? "" : middle_name + " ") + last_name;
        facebook.gender = gender;
        facebook.email = email;
    }

    public static class FacebookData {
        public String id;
        public String first_name;
        public String gender;
        public String last_name;
        public String link;
        public String locale;
        public String middle_name;
        public String name;
        public int timezone;
        public String updated_time;
        public String birthday;
        public String email;
        public boolean verified;
    }

}
