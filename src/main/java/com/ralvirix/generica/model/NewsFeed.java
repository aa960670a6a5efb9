package com.ralvirix.generica.model;

import java.io.Serializable;

/**
 * One entry of a JSON news feed's "items", as Gson reads it.
 */
public class NewsFeed implements Serializable {
    public String title;
    public String description;
    public String content;
    public String date;
    public String image;
    public String url;
}
