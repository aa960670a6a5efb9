package com.ralvirix.social;

/**
 * A Parse user as the email login and sign-up hand it back.
 */
public class UserParse {
    public String id;
    public String email;
    public String password;
    public String name;
    public String avatar;

    public UserParse(String id, String email, String password, String name, String avatar) {
        this.id = id;
        this.email = email;
        this.password = password;
        this.name = name;
        this.avatar = avatar;
    }
}
