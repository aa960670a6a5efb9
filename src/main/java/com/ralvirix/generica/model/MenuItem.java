/*
 * Serializable menu entries built from Atcode.MenuItem data. buildMenuItem is the factory: it maps
 * a source item to a YoutubeMenuItem or a plain MenuItem depending on its type. Each constructor
 * copies header color and font into its own Style object, so the style is never null even when the
 * source has none.
 */
package com.ralvirix.generica.model;

import com.google.gson.JsonObject;
import com.ralvirix.core.models.Atcode;

import java.io.Serializable;

public class MenuItem implements Serializable{
	public String type;
    public String id;
    public String text;
    public String url;
    public JsonObject parameters;
    public Style style;
    public String media_id;

    /**
     * Copies only header_color and header_font from the Atcode style; when that style is null both
     * fields stay null but this.style still exists.
     */
    public MenuItem(String type, String id, String text, String url, JsonObject parameters, String media_id, Atcode.Style style) {
        this.id = id;
        this.type = type;
        this.text = text;
        this.url = url;
        this.parameters = parameters;
        this.media_id = media_id;

        this.style = new Style();
        if(style != null) {
            this.style.header_color = style.header_color;
            this.style.header_font = style.header_font;
        }
    }

    /**
     * Same as the constructor above but without media_id, which therefore stays null.
     */
    public MenuItem(String type, String id, String text, String url, JsonObject parameters,  Atcode.Style style) {
        this.id = id;
        this.type = type;
        this.text = text;
        this.url = url;
        this.parameters = parameters;

        this.style = new Style();
        if(style != null) {
            this.style.header_color = style.header_color;
            this.style.header_font = style.header_font;
        }
    }

    /**
     * The match on "youtube" is exact and case-sensitive, so "YouTube" builds a plain MenuItem.
     * The source's title becomes the item's text.
     */
    public static MenuItem buildMenuItem(Atcode.MenuItem item)
    {
        if(item.type.equals("youtube"))
        {
            return new YoutubeMenuItem(item.type, item.id, item.title, item.url, item.apiType,  item.parameters, item.featured, item.style);
        }
        else {
            return new MenuItem(item.type, item.id, item.title, item.url, item.parameters, item.media_id, item.style);
        }
    }

    /**
     * An inner, non-static class, so each Style holds a reference to its enclosing MenuItem and is
     * serialized together with it.
     */
    public class Style implements Serializable{
        public String header_font;
        public String header_color;

        public Style() {
        }
    }
}
