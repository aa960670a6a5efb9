package com.ralvirix.core;

/**
 * Answer to a like: the item and its new count.
 */
public class LikePutResponse {
    public String parentId;
    public Stats stats;

    public static class Stats {
        public int likes;
    }
}
