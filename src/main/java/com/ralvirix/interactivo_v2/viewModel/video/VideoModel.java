/*
 * Serializable data for a video history item. getVideoUrl returns the first non-empty source in
 * the order HLS, video, RTSP, and an empty string when none is set.
 */
package com.ralvirix.interactivo_v2.viewModel.video;

import com.ralvirix.core.models.Atcode;

import java.io.Serializable;

public class VideoModel implements Serializable {

    public String id;
    public String video;
    public String src_hls;
    public String src_rtsp;
    public String text;
    public String type;
    public Atcode.Base splashBase;

    public String getVideoUrl(){
        if( src_hls != null && !src_hls.isEmpty()){
            return src_hls;
        } else if (video != null && !video.isEmpty()){
            return video;
        } else if (src_rtsp != null && !src_rtsp.isEmpty()) {
            return src_rtsp;
        } else {
            return "";
        }
    }

}
