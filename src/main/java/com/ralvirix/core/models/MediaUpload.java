/*
 * Describes one media item to upload, held in an inner Media object that one of three constructors
 * fills. The first two point data and splash at URLs with format "url", and the second also sets
 * an HLS source. The third stores a link plus YouTube details, converted from an org.json object
 * into a Gson tree. Any field a constructor does not set stays null, so data and splash are null
 * after the third.
 */
package com.ralvirix.core.models;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class MediaUpload implements Serializable
{


    Media media = new Media();

    public MediaUpload(String type, String caption, String urlData, String urlSplash, ArrayList<String> tags)
    {
        media.type = type;
        media.caption = caption;
        media.tags = tags;
        media.data = new Data();
        media.data.format = "url";
        media.data.src = urlData;
        media.splash = new Splash();
        media.splash.format = "url";
        media.splash.src = urlSplash;
    }

    public MediaUpload(String type, String caption, String urlData, String hlsUrl, String urlSplash, ArrayList<String> tags){
        media.type = type;
        media.caption = caption;
        media.tags = tags;
        media.data = new Data();
        media.data.format = "url";
        media.data.src = urlData;
        media.data.src_hls = hlsUrl;
        media.splash = new Splash();
        media.splash.format = "url";
        media.splash.src = urlSplash;


    }

    /**
     * Gson's tree types and org.json's are separate, so the object is carried across as JSON text
     * and reparsed; youtubedata must be non-null.
     */
    public MediaUpload(String type, String url, String caption, ArrayList<String> tags, JSONObject youtubedata){
        media.type =  type;
        media.url = url;
        media.caption = caption;
        media.tags = tags;
        JsonParser parser = new JsonParser();
        JsonElement jsonElem = parser.parse(youtubedata.toString());
        media.youtubeData = jsonElem;

    }

    class Data {
        String format = "url";
        String src;
        String src_hls;
        String src_rtsp;

    }

    class Splash {
        String src;
        String format = "url";
    }

    public class Media {
        Splash splash;
        Data data;
        String url;
        String type;
        String caption;
        JsonElement youtubeData;
        ArrayList<String> tags;
    }
}
