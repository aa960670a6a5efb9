/*
 * Plain data holder with public mutable fields and no behavior; callers fill and read it directly.
 */
package com.ralvirix.generica.home.model;

public class LikesEvent {
    public String parentId;
    public String userId;
    public boolean me;
    public int likes;
}
