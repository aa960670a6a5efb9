/*
 * Serializable holder for a live stream's API type, type, video id, parameters and title.
 */
package com.ralvirix.generica.matches.model;

import java.io.Serializable;

public class LiveStream implements Serializable {
    public String apiType;
    public String type;
    public String videoid;
    public LiveStreamParameter parameters;
    public String title;
}
