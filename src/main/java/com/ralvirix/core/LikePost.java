package com.ralvirix.core;

/**
 * Body of a like request: "like" or "dislike".
 */
public class LikePost {
    public String action;

    public LikePost(String action) {
        this.action = action;
    }
}
