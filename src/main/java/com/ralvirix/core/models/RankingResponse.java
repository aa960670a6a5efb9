package com.ralvirix.core.models;

import java.util.ArrayList;

/**
 * Answer of the ranking request: the ranked users of one route, best first, and the requesting
 * user's own entry.
 */
public class RankingResponse {
    public ArrayList<RankingItem> ranking;
    public RankingItem me;

    public static class RankingItem {
        public UserData data;
        /**
         * 1 for the first place; 0 when the user is not ranked.
         */
        public int position;
        public long points;
    }
}
