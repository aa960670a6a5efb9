package com.ralvirix.generica.post.model;

import java.io.Serializable;

/**
 * What every detail screen shows: title, text, author, time (epoch ms), the id for the share link
 * and the type and id its likes are kept under.
 */
public class DetalleBase implements Serializable {
    public String title;
    public String detail;
    public String shareId;
    public String userName;
    public String userAvantarUrl;
    public String likeType;
    public String likeId;
    public long time;
}
