package com.ralvirix.generica.model;

import java.io.Serializable;

/**
 * One talk of the "charlas" list: title (video), speaker (orador), event, topic, images, its
 * YouTube id, the parent id of its comments and the link to share.
 */
public class Video implements Serializable {
    public String video;
    public String orador;
    public String evento;
    public String tematica;
    public String foto;
    public String thumb;
    public String youtube_id;
    public String comment_id;
    public String enlaceDelVideo;
}
