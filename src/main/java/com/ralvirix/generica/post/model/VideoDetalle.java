package com.ralvirix.generica.post.model;

/**
 * A talk, shown by VideoDetalleActivity.
 */
public class VideoDetalle extends DetalleBase {
}
