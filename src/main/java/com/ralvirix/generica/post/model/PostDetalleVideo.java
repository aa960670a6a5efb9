package com.ralvirix.generica.post.model;

import com.ralvirix.core.models.Atcode;

/**
 * A video post: its poster image, its HTML body and the URL of the video.
 */
public class PostDetalleVideo extends DetalleBase {
    public Atcode.Base thumb;
    public String body;
    public String src;
}
