package com.ralvirix.core;

/**
 * Body of a new comment or reply.
 */
public class CommentPost {
    public String comment;
}
