/*
 * A MenuItem for type "youtube" that also carries an API type and a featured value. Built through
 * the constructor without media_id, so that field stays null.
 */
package com.ralvirix.generica.model;

import com.google.gson.JsonObject;
import com.ralvirix.core.models.Atcode;

public class YoutubeMenuItem extends MenuItem {
    public String featured;
    public final String apiType;

    public YoutubeMenuItem(String type, String id, String text, String url, String apiType, JsonObject parameters, String featured, Atcode.Style style) {
        super(type, id, text, url, parameters, style);
        this.apiType = apiType;
        this.featured = featured;
    }
}
