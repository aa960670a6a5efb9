package com.ralvirix.generica.post.model;

import com.ralvirix.core.models.Atcode;

/**
 * A news post: its image and its HTML body.
 */
public class PostDetalle extends DetalleBase {
    public Atcode.Base thumb;
    public String body;
}
