/*
 * Serializable data for a YouTube history item, with helpers that derive display values from the
 * nested video data even when the snippet is missing. getImage picks the first thumbnail present
 * in the order medium, high, standard, _default. getTitle prefers the item's own text over the
 * snippet title, and getDescription returns the snippet description. Each helper returns an empty
 * string, never null, when nothing is found, and each expects data itself to be set.
 */
package com.ralvirix.interactivo_v2.viewModel.youtube;

import java.io.Serializable;

public class YoutubeModel implements Serializable {
    public String id;
    public String type;
    public String text;
    public float duration;
    public VideoYoutube.YoutubeData data;

    public class YoutubeData implements Serializable {
        public String etag;
        public String id;
        public String kind;
        private VideoYoutube.YoutubeSnippet snippet;
    }

    public String getImage(){
        if( data.snippet != null && data.snippet.thumbnails != null &&
                (data.snippet.thumbnails.medium != null || data.snippet.thumbnails.high != null || data.snippet.thumbnails.standard != null || data.snippet.thumbnails._default != null )
        ){
            if( data.snippet.thumbnails.medium != null ){
                return data.snippet.thumbnails.medium.url;
            } else if( data.snippet.thumbnails.high != null ) {
                return data.snippet.thumbnails.high.url;
            } else if( data.snippet.thumbnails.standard != null ) {
                return data.snippet.thumbnails.standard.url;
            } else if( data.snippet.thumbnails._default != null ) {
                return data.snippet.thumbnails._default.url;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public String getTitle(){
        // Example: empty text with a snippet title "Clip" gives "Clip"; non-empty text wins even
        // when a title exists.
        String response = "";
        if( text != null && !text.isEmpty() ){
            response = text;
        } else if(data.snippet != null && data.snippet.title != null){
            response = data.snippet.title;
        }
        return response;
    }

    public  String getDescription(){
        if( data.snippet != null && data.snippet.description != null ){
            return data.snippet.description;
        } else {
            return "";
        }
    }
}
