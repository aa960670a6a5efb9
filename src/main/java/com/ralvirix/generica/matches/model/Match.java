/*
 * Serializable match entry pairing a comment id and a type with its details.
 */
package com.ralvirix.generica.matches.model;

import java.io.Serializable;

public class Match implements Serializable {
    public String commentId;
    public String type;
    public MatchData data;
}
