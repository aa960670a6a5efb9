package com.ralvirix.upload_media.model;

import java.util.ArrayList;

/**
 * A video put in the uploads bucket: its address, its HLS playlist where a CDN serves it, the
 * address of its thumbnail, and the title and tags it was sent with.
 */
public class VideoResult {
    public String thumbUrl;
    public String videoHls;
    public String videoUrl;
    public ArrayList<String> tags;
    public String title;
}
