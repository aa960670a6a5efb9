package com.ralvirix.upload_media.model;

import com.google.api.services.youtube.model.Video;

import java.util.ArrayList;

/**
 * A video published on YouTube: the video as YouTube returned it, with the title and tags it was
 * sent with.
 */
public class YoutubeResult {
    public Video data;
    public ArrayList<String> tags;
    public String title;
}
