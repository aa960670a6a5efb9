/*
 * Serializable match state that carries a single comment string.
 */
package com.ralvirix.generica.matches.model;

import java.io.Serializable;

public class MatchState implements Serializable {
    public String comment;
}
