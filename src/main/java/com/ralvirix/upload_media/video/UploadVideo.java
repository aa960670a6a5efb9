/*
 * Uploads a local video through the S3 helper, first trying to make and upload a JPEG thumbnail of
 * it. Either the thumbnail URL or an empty string is stored in the shared videoResult, and
 * uploadVideo then sends the video itself. When the video completes, it fills in the video URL,
 * title, tags and, when a CDN name is set, an HLS playlist path. It then hands videoResult to the
 * inherited uploadResultListener. Progress and errors are forwarded for the video upload only, not
 * for the thumbnail.
 */
package com.ralvirix.upload_media.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import com.google.common.io.Files;
import com.ralvirix.upload_media.Base;
import com.ralvirix.upload_media.IUploadHelper;
import com.ralvirix.upload_media.model.FileUploadRequest;
import com.ralvirix.upload_media.model.VideoResult;
import com.ralvirix.upload_media.s3.UploadFileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadVideo extends Base{

    /**
     * Created once per instance and filled in place by every upload, so each result this instance
     * delivers is the same object.
     */
    private VideoResult videoResult;
    public UploadVideo(String CDNName, Context context, String bucketName) {
        super(CDNName, context,bucketName);
        videoResult=new VideoResult();

    }

    @Override
    public void upload(final FileUploadRequest fileUploadRequest) {
        generateThumbAndUploadVideo(fileUploadRequest);
    }

    private void generateThumbAndUploadVideo(final FileUploadRequest fileUploadRequest) {

        // ThumbnailUtils returns null when no frame can be read from the file; the video is then
        // still uploaded, with an empty thumbUrl.
        Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(fileUploadRequest.fileUpload, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bmThumbnail == null) {
            videoResult.thumbUrl="";
            uploadVideo(fileUploadRequest);
            return;
        }
        String fileNameThumb=saveThumb(bmThumbnail);
        UploadFileHelper uploadFileHelperThumb=UploadFileHelper.getInstance();
        String outPutThumb=uploadFileHelperThumb.generateOutputFile(fileNameThumb);
        uploadFileHelperThumb.setCdnName(CDNName);
        UploadFileHelper.load(context).setBucketName(bucketName).uploadFile(fileNameThumb,outPutThumb );
        File thumbFile=new File(fileNameThumb);

        // Both callbacks go on to the video upload, so a failed thumbnail only leaves thumbUrl
        // empty and never reaches uploadResultListener.
        uploadFileHelperThumb.setUploadHelperListener(new IUploadHelper() {
            @Override
            public void onProgress(double percentage) {

            }

            @Override
            public void onError(Exception e) {
                Log.d("UploadVideo","Thumb: "+e);
                videoResult.thumbUrl="";
                uploadVideo(fileUploadRequest);
            }

            @Override
            public void onComplete(String fileUploaded,String urlUploaded) {
                Log.d("UploadVideo","Thumb: "+urlUploaded);
                videoResult.thumbUrl=urlUploaded;
                uploadVideo(fileUploadRequest);
            }
        });


    }

    private void uploadVideo(final FileUploadRequest fileUploadRequest){

        final String fileUpload=fileUploadRequest.fileUpload;

        UploadFileHelper uploadFileHelper=UploadFileHelper.getInstance();
        // For clip.mp4 at millis 1700000000000 this gives VID_1700000000000.mp4; a path with no
        // extension gives a name ending in a dot.
        final String fileName="VID_"+System.currentTimeMillis()+"."+Files.getFileExtension(fileUpload);
        String outFileUpload=uploadFileHelper.generateOutputFile(fileName);
        UploadFileHelper.load(context).setBucketName(bucketName).uploadFile(fileUpload,outFileUpload );
        uploadFileHelper.setUploadHelperListener(new IUploadHelper() {
            @Override
            public void onProgress(double percentage) {
                Log.d("UploadVideo","Video Progress: "+percentage);
                if (uploadResultListener!=null)uploadResultListener.onProgress(percentage);
            }

            @Override
            public void onError(Exception e) {
                Log.d("UploadVideo","Video Error: "+e);
                if (uploadResultListener!=null)uploadResultListener.onError(e);
            }

            @Override
            public void onComplete(String fileUploaded,String urlUploaded) {
                String hls = "";
                if (CDNName!=null && !CDNName.isEmpty()) {
                    // With fileName VID_123.mp4, the /upload/ segment of the returned path becomes
                    // /hls/ and VID_123/VID_123.m3u8 is appended; without a CDN name videoHls is
                    // left untouched.
                    hls = fileUploaded.replace("/upload/", "/hls/") + getFileName(new File(fileName))+
                            "/"+getFileName(new File(fileName)) + ".m3u8";
                    Log.d("UploadVideo","Video: "+fileUploaded+" - "+hls);
                    videoResult.videoHls=hls;
                }
                videoResult.videoUrl=urlUploaded;
                videoResult.tags=fileUploadRequest.tags;
                videoResult.title=fileUploadRequest.title;
                if (uploadResultListener!=null)uploadResultListener.onComplete(videoResult);
            }
        });

    }

    /**
     * Drops only the last extension, so a.b.mp4 gives a.b; pos > 0 keeps a name that merely starts
     * with a dot, such as .mp4, unchanged.
     */
    private String getFileName(File uriImage) {
        String fileName = uriImage.getName();
        int pos = fileName.lastIndexOf(".");
        if (pos > 0) {
            fileName = fileName.substring(0, pos);
        }
        return fileName;
    }

    /**
     * Writes a quality-100 JPEG under /sdcard/ named by a one-second timestamp, so thumbnails
     * saved in the same second share a path; returns that path, or an empty string if opening or
     * writing fails.
     */
    private String saveThumb(Bitmap bitmap) {

        String fileName="";
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        fileName = "IMG_" + timeStamp + ".jpg";
        try {

            OutputStream fOutputStream = new FileOutputStream("/sdcard/" + fileName);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);

            fOutputStream.close();

            return "/sdcard/" + fileName;
        } catch (FileNotFoundException e) {
            Log.e("ErrorCompress",e.getMessage());
        } catch (IOException e) {
            Log.e("ErrorSave",e.getMessage());
        }
        return "";
    }


}
