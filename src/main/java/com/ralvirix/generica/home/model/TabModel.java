/*
 * Builds a tab description from a menu item via factory, copying its fields one by one. When the
 * item's JSON parameters carry an "ads" entry, Gson turns it into an Ads object, and a Style
 * holder is always created.
 */
package com.ralvirix.generica.home.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.generica.model.Ads;

import java.io.Serializable;

public class TabModel {
    public String id;
    public String type;
    public String text;
    public String url;
    public String featured;
    public String apiType;
    public String media_id;
    public Ads ads;
    public Atcode.Base base;
    public Style style;
    public JsonObject parameters;

    public class Style implements Serializable {
        public String header_color;
        public String header_font;
    }

    public void factory(Atcode.MenuItem item){
        this.id = item.id;
        this.type = item.type;
        this.text = item.title;
        this.url = item.url;
        this.parameters = item.parameters;
        this.media_id = item.media_id;
        this.apiType = item.apiType;
        this.featured = item.featured;
        this.base = item.base;
        // Ads is only assigned when parameters has an "ads" key; otherwise the field keeps its
        // previous value, which is null on a fresh instance. The entry must be a JSON object, or
        // getAsJsonObject throws.
        if(this.parameters!=null && this.parameters.has("ads")) {
            JsonObject ads = this.parameters.getAsJsonObject("ads");
            Gson g = new Gson();
            this.ads =  g.fromJson(ads.toString(), Ads.class);
        }
        // After factory, style is never null; its two fields stay null when the item has no style.
        this.style = new Style();
        if(item.style!=null){
            this.style.header_color = item.style.header_color;
            this.style.header_font = item.style.header_font;
        }
    }
}
