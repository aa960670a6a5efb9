package com.ralvirix.generica.model;

import java.io.Serializable;

/**
 * The signed-in user as the comment screens show it.
 */
public class User implements Serializable {
    public String id;
    public String name;
    public String avatar;
    public boolean anonymous;

    public User(String id, String name, String avatar, boolean anonymous) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.anonymous = anonymous;
    }
}
