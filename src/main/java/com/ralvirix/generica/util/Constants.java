/*
 * Shared string keys for history kinds and card attributes. The stored or passed value is what
 * readers match on, so each value must stay identical wherever it is written and read.
 */
package com.ralvirix.generica.util;

/**
 * Messi Constant Repository
 */

public class Constants {

    /* History types */
    public static final String HISTORY_LIKE = "historyLike";
    public static final String HISTORY = "history";

    /* Card types */
    public final static String TYPE = "type";
    public final static String COMMENT_TYPE = "ctype";
    public final static String URL = "url";
    public final static String ATCODE = "atcode";
    public final static String ATCODE_NAME = "atcodename";
    public final static String MEDIA_TYPE = "mediaType";
    public static final String PARENT_ID = "parentId";

}
