/*
 * Plain holder for the tokens and optional profile data that Auth0Helper passes to
 * Auth0UserCallback; each constructor fills a different subset, and fields it does not take stay
 * null.
 */
package com.ralvirix.social;

public class Auth0User {

    /**
     * Token type as reported with the credentials.
     */
    public String type;
    public String accessToken;
    public String idToken;
    public String refreshToken;
    /**
     * User id from the profile; set only by the five- and nine-argument constructors.
     */
    public String user_id;

    /**
     * Profile values taken from user_metadata; the seven- and nine-argument constructors set
     * birthDate, gender and name, and only the nine-argument one sets email.
     */
    public String birthDate;
    public String gender;
    public String name;
    public String email;

    public Auth0User(String type, String accessToken, String idToken, String refreshToken) {
        this.type = type;
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.refreshToken = refreshToken;
    }

    public Auth0User(String type, String accessToken, String idToken, String refreshToken, String user_id) {
        this.type = type;
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.refreshToken = refreshToken;
        this.user_id = user_id;
    }

    public Auth0User(String type, String accessToken, String idToken, String refreshToken, String name, String birthDate, String gender) {
        this.type = type;
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.refreshToken = refreshToken;
        this.birthDate = birthDate;
        this.gender = gender;
        this.name = name;
    }

    public Auth0User(String type, String accessToken, String idToken, String refreshToken, String name, String birthDate, String gender, String email, String user_id) {
        this.type = type;
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.refreshToken = refreshToken;
        this.birthDate = birthDate;
        this.gender = gender;
        this.name = name;
        this.email = email;
        this.user_id = user_id;
    }
}
