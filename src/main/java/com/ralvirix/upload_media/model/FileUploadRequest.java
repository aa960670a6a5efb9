package com.ralvirix.upload_media.model;

import java.util.ArrayList;

/**
 * What to upload: the local file, and the title and tags it is published with.
 */
public class FileUploadRequest {
    public String fileUpload;
    public String title;
    public ArrayList<String> tags;
}
