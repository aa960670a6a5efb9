package com.ralvirix.core;

import java.util.ArrayList;

/**
 * Like counts of several items, with the current user's vote ("like", "dislike" or null).
 */
public class LikeResponse {
    public ArrayList<Like> likes;

    public static class Like {
        public String id;
        public int up;
        public int down;
        public String me;

        public Like(String id, int up, int down, String me) {
            this.id = id;
            this.up = up;
            this.down = down;
            this.me = me;
        }
    }
}
