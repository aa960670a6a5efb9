/*
 * Serializable wrapper holding the single id parameter of a live stream.
 */
package com.ralvirix.generica.matches.model;

import java.io.Serializable;

public class LiveStreamParameter implements Serializable {
    public String id;
}
