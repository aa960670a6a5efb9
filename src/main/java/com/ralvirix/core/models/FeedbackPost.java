package com.ralvirix.core.models;

/**
 * Body of a user's feedback: the answer typed and the question it answers.
 */
public class FeedbackPost {
    public String msg;
    public String question;
}
