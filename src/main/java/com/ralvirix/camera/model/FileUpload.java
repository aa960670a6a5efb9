package com.ralvirix.camera.model;

import java.io.Serializable;

/**
 * What the camera screen hands back: the local path of the photo or video and its type ("IMAGE"
 * or "VIDEO").
 */
public class FileUpload implements Serializable {
    public String url;
    public String type;
}
