package com.ralvirix.upload_media.s3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.event.ProgressListenerCallbackExecutor;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.ralvirix.messi.R;
import com.ralvirix.upload_media.IUploadHelper;

import java.io.File;

/**
 * Puts files in the uploads bucket (S3, at the address of the s3_endpoint setting) under
 * "upload/". One shared instance: getInstance and load give the same helper, so the listener and
 * CDN name set on one reach the upload started through the other. The transfer runs on its own
 * thread; the listener, read when each report is due, hears on the main thread, the progress
 * before the completion.
 */
public class UploadFileHelper {

    private static final String UPLOAD_FOLDER = "upload/";

    private static UploadFileHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String bucketName;
    private String cdnName;
    private IUploadHelper uploadHelperListener;

    public static synchronized UploadFileHelper getInstance() {
        if (instance == null) {
            instance = new UploadFileHelper();
        }
        return instance;
    }

    public static UploadFileHelper load(Context context) {
        UploadFileHelper helper = getInstance();
        helper.context = context.getApplicationContext();
        return helper;
    }

    public UploadFileHelper setBucketName(String bucketName) {
        this.bucketName = bucketName;
        return this;
    }

    /** A CDN address in front of the bucket; the public addresses then point at it. */
    public void setCdnName(String cdnName) {
        this.cdnName = cdnName;
    }

    public void setUploadHelperListener(IUploadHelper uploadHelperListener) {
        this.uploadHelperListener = uploadHelperListener;
    }

    /** The key a file of this name is stored under. */
    public String generateOutputFile(String fileName) {
        return UPLOAD_FOLDER + fileName;
    }

    public void uploadFile(final String localPath, final String remoteKey) {
        final Context appContext = context;
        final String bucket = bucketName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = new File(localPath);
                    final long size = file.length();
                    AmazonS3Client s3 = new AmazonS3Client(new AnonymousAWSCredentials());
                    s3.setEndpoint(appContext.getString(R.string.s3_endpoint));
                    s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());

                    PutObjectRequest request = new PutObjectRequest(bucket, remoteKey, file);
                    request.setGeneralProgressListener(new ProgressListener() {
                        long sent;

                        @Override
                        public void progressChanged(ProgressEvent event) {
                            if (event.getEventCode() == ProgressEvent.RESET_EVENT_CODE) {
                                // A retry sends the file again from its start.
                                sent = 0;
                                return;
                            }
                            sent += event.getBytesTransferred();
                            if (size > 0 && event.getBytesTransferred() > 0) {
                                final double percentage = 100.0 * sent / size;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (uploadHelperListener != null) {
                                            uploadHelperListener.onProgress(percentage);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    s3.putObject(request);
                    // The SDK hands progress to the listener on its own single thread: once a
                    // report queued after them has run, its reports are out before the completion.
                    ProgressListenerCallbackExecutor.progressChanged(new ProgressListener() {
                        @Override
                        public void progressChanged(ProgressEvent event) {
                        }
                    }, null).get();

                    final String folderUrl = publicUrl(s3, bucket, UPLOAD_FOLDER);
                    final String fileUrl = publicUrl(s3, bucket, remoteKey);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadHelperListener != null) {
                                uploadHelperListener.onComplete(folderUrl, fileUrl);
                            }
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadHelperListener != null) {
                                uploadHelperListener.onError(e);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private String publicUrl(AmazonS3Client s3, String bucket, String key) {
        if (cdnName != null && !cdnName.isEmpty()) {
            return cdnName + "/" + key;
        }
        return s3.getUrl(bucket, key).toString();
    }
}
