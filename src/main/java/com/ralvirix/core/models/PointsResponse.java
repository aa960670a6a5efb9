package com.ralvirix.core.models;

/**
 * The user's points in an atcode for one type ("total", "period"...) and the position they give
 * in that ranking (0 when the user is not ranked).
 */
public class PointsResponse {
    public long points;
    public Me me;

    public class Me {
        public int position;
    }
}
