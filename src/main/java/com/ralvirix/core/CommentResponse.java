package com.ralvirix.core;

import com.ralvirix.core.models.UserData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Comment Response JSON model mapper
 *
 */
public class CommentResponse implements Serializable{

    /**
     *  Comments ArrayList
     */
    public ArrayList<Comment> comments;

    /**
     * Comment JSON model mapper
     */
    public class Comment implements Serializable{

        /**
         *  Comment identifier
         */
        public String _id;

        /**
         * User text comment
         */
        public String comment;

        /**
         *  User identifier
         */
        public String userId;

        /**
         * Comment timestamp
         */
        public long time;

        /**
         * Comment type
         */
        public String type;

        /**
         * Parent identifier
         */
        public String parentId;

        /**
         * Replies ArrayList
         */
        public ArrayList<Comment> replies;


        /**
         * User comment model mapper
         */
        public UserData userData;

        /**
         * User full name as displayed
         */
        public String name;

        /**
         * Comment like counter
         */
        public int up;
    }
}
