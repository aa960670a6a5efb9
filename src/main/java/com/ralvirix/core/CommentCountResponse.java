package com.ralvirix.core;

import com.google.gson.JsonObject;

/**
 * Comment counts keyed by parent id.
 */
public class CommentCountResponse {
    public JsonObject comment_count;
}
