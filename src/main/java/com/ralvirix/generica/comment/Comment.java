/*
 * Wraps one server comment for the comment list, flagging whether it is a reply and whether its
 * reply box is open. The constructor wraps each nested server reply as a reply Comment, and
 * because each of those runs the same constructor, replies at every depth are wrapped.
 */
package com.ralvirix.generica.comment;

import com.ralvirix.core.CommentResponse;

import java.util.ArrayList;

public class Comment {

    CommentResponse.Comment mComment;
    ArrayList<Comment> mReplies;
    boolean hasClickedReply;
    boolean isReply;    //All replies don't show reply

    public Comment(CommentResponse.Comment comment, boolean isReply) {

        this.mComment = comment;
        this.isReply = isReply;

        this.hasClickedReply = false;

        this.mReplies = new ArrayList<>();

        //Fill replies

        if (mComment.replies != null && !mComment.replies.isEmpty()) {
            loadReplies();
        }
    }

    private void loadReplies() {
        Comment comment;
        for (CommentResponse.Comment reply : mComment.replies) {
            comment = new Comment(reply, true);
            comment.isReply = true;
            comment.hasClickedReply = false;

            mReplies.add(comment);
        }
    }
}
