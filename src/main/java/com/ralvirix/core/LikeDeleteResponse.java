package com.ralvirix.core;

/**
 * Answer to an undone like: the item's new count.
 */
public class LikeDeleteResponse {
    public LikePutResponse.Stats stats;
}
