/*
 * Holds the profile fields of one LinkedIn member, copied unchanged from the constructor's
 * arguments.
 */
package com.ralvirix.social;

/**
 * A LinkedIn member as LinkedInHelper reads the profile after the OAuth login.
 */
public class LinkedInUser {

    public String id;
    public String firstName;
    public String lastName;
    public String pictureUrl;
    public String description;
    public String company;
    public String position;

    /**
     * Arguments follow the field order and are stored without checks, so any of them may be null.
     */
    public LinkedInUser(String id, String firstName, String lastName, String pictureUrl, String description, String company, String position) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.pictureUrl = pictureUrl;
        this.description = description;
        this.company = company;
        this.position = position;
    }
}
