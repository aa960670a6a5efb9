package com.ralvirix.social;

/**
 * A Facebook user as FacebookHelper reads it after login. The age range bounds stay 0 when
 * Facebook does not send them.
 */
public class FacebookUser {

    public String id;
    public String first_name;
    public String last_name;
    public String middle_name;
    public String gender;
    public String email;
    public String sessionToken;
    public int age_range_min;
    public int age_range_max;

    public FacebookUser(String id, String first_name, String last_name, String middle_name, String gender, String email) {
        this.id = id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.middle_name = middle_name;
        this.gender = gender;
        this.email = email;
    }
}
