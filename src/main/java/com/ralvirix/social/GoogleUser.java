package com.ralvirix.social;

/**
 * A Google account as GooglePlusHelper reads it after sign-in. The helper has no token to give
 * (its getGoogleToken answers null) and passes "" as the last argument, which is not kept.
 */
public class GoogleUser {

    public String id;
    public String name;
    public String profile_image_url;
    public String email;

    public GoogleUser(String id, String name, String profile_image_url, String email, String token) {
        this.id = id;
        this.name = name;
        this.profile_image_url = profile_image_url;
        this.email = email;
    }
}
