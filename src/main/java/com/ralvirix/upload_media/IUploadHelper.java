package com.ralvirix.upload_media;

/**
 * Reports one file transfer of s3.UploadFileHelper.
 */
public interface IUploadHelper {
    /** Percentage, 0 to 100. */
    void onProgress(double percentage);

    void onError(Exception e);

    /**
     * fileUploaded is the public address of the folder the file went to (it ends in "/upload/"),
     * urlUploaded the public address of the file itself.
     */
    void onComplete(String fileUploaded, String urlUploaded);
}
