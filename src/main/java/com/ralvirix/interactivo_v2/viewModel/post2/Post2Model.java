/*
 * Describes a post whose featured highlight media arrives as raw JSON with a "type" of "video",
 * "youtube" or "image". buildData must run before the header, video URL, YouTube or aspect-ratio
 * getters, because it parses the highlight with Gson into the matching private model and those
 * getters read only the parsed models, returning an empty string or null while none is set. The
 * isHightlight checks read the type straight from the JSON and so work without buildData.
 */
package com.ralvirix.interactivo_v2.viewModel.post2;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvirix.interactivo_v2.viewModel.image.ImageModel;
import com.ralvirix.interactivo_v2.viewModel.video.VideoModel;
import com.ralvirix.interactivo_v2.viewModel.youtube.YoutubeModel;

import java.io.Serializable;
import java.util.ArrayList;

public class Post2Model implements Serializable{

    public class ActionEnabled implements Serializable{
        public boolean likes;
        public boolean comments;
        public boolean relatedPosts;
    }

    public class AspectRatio implements Serializable{
        public double aspectRatio ;
        public int width;
        public int height;
    }

    public JsonArray content;
    public String title;
    public String description;
    public JsonObject highlight;
    public ArrayList<String> labels;
    public String category;
    public String author;
    public ActionEnabled enabled;
    private VideoModel videoModel;
    private ImageModel imageModel;
    private YoutubeModel youtubeModel;

    /**
     * Starts labels as an empty list rather than null.
     */
    public Post2Model() {
        labels = new ArrayList<>();
    }

    /**
     * Any non-null highlight needs a "type" member, since its string value picks the model; an
     * unknown type leaves all three models untouched. Models set by an earlier call are never
     * cleared, so calling it again with the same highlight just parses the same model again.
     */
    public void buildData() {
        if(highlight != null) {
            if (highlight.get("type").getAsString().equals("video")) {
                Gson gson = new Gson();
                videoModel = gson.fromJson(highlight, VideoModel.class);
            } else if (highlight.get("type").getAsString().equals("youtube")) {
                Gson gson = new Gson();
                youtubeModel = gson.fromJson(highlight, YoutubeModel.class);
            } else if (highlight.get("type").getAsString().equals("image")) {
                Gson gson = new Gson();
                imageModel = gson.fromJson(highlight, ImageModel.class);
            }
        }
    }


    public boolean isHightlightVideo(){
        if(highlight != null) {
            return highlight.get("type").getAsString().equals("video") ? true : false;
        }else {
            return false;
        }
    }

    public boolean isHightlightYoutube() {
        if(highlight != null) {
            return highlight.get("type").getAsString().equals("youtube") ? true : false;
        }else {
            return false;
        }
    }

    public boolean isHightlightImage() {
        if(highlight != null) {
            return highlight.get("type").getAsString().equals("image") ? true : false;
        }else {
            return false;
        }
    }

    /**
     * Dispatches on the highlight type: images use the "medium" rendition of the image base,
     * videos the "medium" rendition of the splash poster, YouTube posts the YouTube model's image;
     * an empty string means no header.
     */
    public String getImageHeader() {
        if(isHightlightImage()) {
            return getImageHighlightImage();
        } else if (isHightlightVideo()) {
            return getImageHighlightVideo();
        } else if (isHightlightYoutube()) {
            return getImageHighlightYoutube();
        }else {
            return "";
        }

    }

    /**IF THE POST IS A IMAGE TYPE **/
    private String getImageHighlightImage () {
        if(imageModel != null) {
            return imageModel.base.getURL("medium");
        }else {
            return "";
        }
    }

    /**IF THE POST IS A VIDEO, RETURN THE POSTER **/
    private String getImageHighlightVideo () {
        if(videoModel != null) {
            return videoModel.splashBase.getURL("medium");
        }else {
            return "";
        }
    }

    /**IF THE POST IS A YOUTUBE, RETURN THE POSTER **/
    private  String getImageHighlightYoutube () {
        if(youtubeModel != null) {
            return youtubeModel.getImage();
        }else {
            return "";
        }
    }

    /**IF THE POST IS A VIDEO, RETURN THE VIDEO URL **/
    public String getVideoUrl () {
        if(videoModel != null) {
            return videoModel.getVideoUrl();
        }else {
            return "";
        }
    }

    /**IF THE POST IS A YOUTUBE, RETURN THE YOUTUBE MODEL **/
    public YoutubeModel getYoutubeObject () {
        return youtubeModel;
    }

    /**IF THE POST IS A IMAGE OR A VIDEO, RETURN THE ASPECT RATIO **/
    public AspectRatio getAspectRatioImage() {
        AspectRatio objectReturn = null;

        if(imageModel != null) {
            if(imageModel.base != null) {
                objectReturn = new AspectRatio();
                objectReturn.aspectRatio = imageModel.base.aspectRatio;
                objectReturn.width = imageModel.base.width;
                objectReturn.height = imageModel.base.height;
            }
        }

        if(videoModel != null) {
            if(videoModel.splashBase != null) {
                objectReturn = new AspectRatio();
                objectReturn.aspectRatio = videoModel.splashBase.aspectRatio;
                objectReturn.width = videoModel.splashBase.width;
                objectReturn.height = videoModel.splashBase.height;
            }
        }

        return objectReturn;
    }
}
