/*
 * Drives a YouTube Data API upload for one Activity, with a process-wide singleton holding the
 * OAuth credential, the YouTube client, the pending VideoData and one status listener. userLogin
 * must run first: it builds the credential from the account name saved in the Activity's
 * preferences, then the client. The public uploadVideo stores the metadata and starts a background
 * thread that performs a resumable, chunked insert and reports through VideoUploadStatus. Account
 * picking, authorization and Play Services recovery are Activity round trips, so the host must
 * pass its activity results to userLogActivityResult, which retries the upload or stores the
 * chosen account.
 */
package com.ralvirix.upload_media.youtube;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class YoutubeUploadHelper {

    /**
     * Key in the Activity's private preferences holding the chosen account name; userLogin reads
     * it and both account-picker paths write it.
     */
    private static final String PREF_ACCOUNT_NAME = "accountName";
    private static final String VIDEO_FILE_FORMAT = "video/*";
    public final static String VIDEO_STATUS_PUBLIC = "public";
    public final static String VIDEO_STATUS_PRIVATE = "private";
    public final static String VIDEO_STATUS_UNLISTED = "unlisted";
    static YoutubeUploadHelper mYoutubeUpload;
    /**
     * Request codes passed to startActivityForResult and matched again in userLogActivityResult.
     */
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 0;
    public static final int REQUEST_AUTHORIZATION = 1;
    public static final int REQUEST_ACCOUNT_PICKER = 2;

    /**
     * Created once per helper and shared by every client that userLogin builds.
     */
    final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = GsonFactory.getDefaultInstance();

    VideoUploadStatus mVideoUploadStatus;
    GoogleAccountCredential credential;
    YouTube youtube;
    MediaHttpUploader uploader;
    Activity mActivity;
    /**
     * While true, haveGooglePlayServices reports false; userLogin clears it.
     */
    boolean mLocalLogin = false;

    /**
     * The pending upload, replaced by each public uploadVideo call and reused unchanged when a
     * successful authorization result triggers a retry.
     */
    VideoData mVideoData ;

    class VideoData{
        String filePath;
        String privacyStatus;
        String title;
        String description;
        ArrayList<String> tags;
    }

    /**
     * Invoked from the upload worker thread, not the UI thread.
     */
    public interface VideoUploadStatus {

        void startedUploading();

        void videoUploaded(Video video);

        void errorUploadingVideo(int error);

        void uploadingProgressChanged(double progress);
    }

    /**
     * The first context creates the instance; a later Activity context replaces the stored
     * Activity. It must be an Activity, or the constructor's cast throws ClassCastException.
     */
    public static YoutubeUploadHelper getInstance(Context context) {
        if (mYoutubeUpload==null){
            mYoutubeUpload=new YoutubeUploadHelper(context);
            return mYoutubeUpload;
        }else {
            if (context instanceof Activity) mYoutubeUpload.mActivity = (Activity) context;
            return mYoutubeUpload;
        }
    }

    String mAtcode;
    public void init(String atcode){
         mAtcode=atcode;
    }

    public YoutubeUploadHelper(Context c) {
        mActivity = (Activity) c;
    }

    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    public void setVideoStatusInterface(VideoUploadStatus videoStatus) {
        mVideoUploadStatus = videoStatus;
    }

    /**
     * Must run before any upload, since it builds the credential and client that
     * uploadVideoBlocking uses; the stored account name may be null, which haveGooglePlayServices
     * turns into an account picker request.
     */
    public void userLogin() {
            mLocalLogin = false;
            credential = GoogleAccountCredential.usingOAuth2(mActivity.getApplicationContext(), Collections.singleton("https://www.googleapis.com/auth/youtube.upload"));
            SharedPreferences settings = mActivity.getPreferences(Context.MODE_PRIVATE);
            credential.setSelectedAccountName(settings.getString(PREF_ACCOUNT_NAME, null));
            youtube =
                    new YouTube.Builder(transport, jsonFactory, credential)
                            .setApplicationName("videoUpload").setRootUrl(mActivity.getString(com.ralvirix.messi.R.string.youtube_root_url)).build();
    }

    /**
     * A Play Services OK re-runs haveGooglePlayServices, otherwise availability is rechecked. A
     * granted authorization retries the current mVideoData on a new thread, while a refused one
     * reopens the picker. A picked account is set on the credential and persisted with commit,
     * which writes synchronously.
     */
    public void userLogActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                if (resultCode == Activity.RESULT_OK) {
                    haveGooglePlayServices();
                } else {
                    checkGooglePlayServicesAvailable();
                }
                break;
            case REQUEST_AUTHORIZATION:
                if (resultCode == Activity.RESULT_OK) {
                    uploadVideo();
                } else {
                    chooseAccount();
                }
                break;
            case REQUEST_ACCOUNT_PICKER:
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        credential.setSelectedAccountName(accountName);
                        SharedPreferences settings = mActivity.getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString(PREF_ACCOUNT_NAME, accountName);
                        editor.commit();
                    }
                }
                break;
        }
    }

    /**
     * Same as the account-picker branch but without a result-code check; data and its extras must
     * be non-null.
     */
    public void saveCredentials(Intent data) {
        String accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
        if (accountName != null) {
            credential.setSelectedAccountName(accountName);
            SharedPreferences settings = mActivity.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(PREF_ACCOUNT_NAME, accountName);
            editor.commit();
        }
    }


    /**
     * Returns true only when userLogin has built a credential, mLocalLogin is false and an account
     * is selected; with no account it also opens the picker, whose answer arrives through
     * userLogActivityResult.
     */
    public boolean haveGooglePlayServices() {
        if (credential == null) return (false);
        else if (this.mLocalLogin) return (false);
        else if (credential.getSelectedAccountName() == null) {
            // App doesn't have access to the user's Google Account
            chooseAccount();
            return false;
        } else {
            return true;
        }
    }

    private void chooseAccount() {
        mActivity.startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
    }

    /**
     * Returns false only for user-recoverable Play Services errors, after showing a fix-up dialog;
     * success and non-recoverable codes both return true.
     */
    public boolean checkGooglePlayServicesAvailable() {
        final int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
        if (GooglePlayServicesUtil.isUserRecoverableError(connectionStatusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(connectionStatusCode);
            return (false);
        }
        return (true);
    }

    void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        // Posted to the UI thread so the dialog can be shown even when this is called from a
        // worker thread.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(connectionStatusCode, mActivity, REQUEST_GOOGLE_PLAY_SERVICES);
                dialog.show();
            }
        });
    }

    /**
     * execute blocks until the whole file is sent, so each call runs it on a new thread.
     */
    private void uploadVideo() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                uploadVideoBlocking();
            }
        });
        t.start();
    }

    private final static int REQ_SIGN_IN_REQUIRED = 55664;

    /**
     * Fills defaults before starting: uploadVideo(path, null, null, null, null) uploads as
     * private, with empty title and description and the tags iamat and test.
     */
    public void uploadVideo(final String filePath,
                            String privacyStatus,
                            String title,
                            String description,
                            ArrayList<String> tags) {

        mVideoData = new VideoData();

        mVideoData.filePath = filePath;

        if(privacyStatus==null) privacyStatus = VIDEO_STATUS_PRIVATE;

        Calendar cal = Calendar.getInstance();

        if(title==null) title = "";

        if(description==null) description = "";

        if(tags==null){
            tags = new ArrayList<String>();
            tags.add("iamat");
            tags.add("test");
        }

        mVideoData.privacyStatus = privacyStatus;

        mVideoData.title = title;
        mVideoData.description = description;
        mVideoData.tags = tags;

        uploadVideo();
    }

    private void uploadVideoBlocking() {

        // Read once into a local so that a later uploadVideo call replacing mVideoData cannot
        // change this upload's metadata midway.
        final VideoData videoData = mVideoData;
        FileInputStream fileInputStream = null;
        try {

            // Add extra information to the video before uploading.
            Video videoObjectDefiningMetadata = new Video();
            VideoStatus status = new VideoStatus();
            status.setPrivacyStatus(videoData.privacyStatus);
            videoObjectDefiningMetadata.setStatus(status);

            // We set a majority of the metadata with the VideoSnippet object.
            VideoSnippet snippet = new VideoSnippet();
            snippet.setTitle(videoData.title);
            snippet.setDescription(videoData.description);
            snippet.setTags(videoData.tags);
            videoObjectDefiningMetadata.setSnippet(snippet);

            // We attach the video data to the video insert execute
            File videoFile = new File(videoData.filePath);
            fileInputStream = new FileInputStream(videoFile);
            long fileSize = videoFile.length();
            InputStreamContent mediaContent = new InputStreamContent(VIDEO_FILE_FORMAT, fileInputStream);
            // The part list names the fields returned in the response; statistics is only used by
            // the log lines below.
            YouTube.Videos.Insert videoInsert = youtube.videos().insert("snippet,statistics,status", videoObjectDefiningMetadata, mediaContent);

            uploader = videoInsert.getMediaHttpUploader();
            // Disabling direct upload makes the request resumable and sent in chunks of the
            // smallest size the library accepts, so progressChanged fires often.
            uploader.setDirectUploadEnabled(false);
            uploader.setChunkSize(MediaHttpUploader.MINIMUM_CHUNK_SIZE);

            MediaHttpUploaderProgressListener progressListener = new MediaHttpUploaderProgressListener() {
                public void progressChanged(MediaHttpUploader uploader) throws IOException {
                    switch (uploader.getUploadState()) {
                        case INITIATION_STARTED:
                            Log.d("Upload status", "Initiation Started");
                            if (mVideoUploadStatus != null) mVideoUploadStatus.startedUploading();
                            break;
                        case INITIATION_COMPLETE:
                            Log.d("Upload status", "Initiation Completed");
                            break;
                        case MEDIA_IN_PROGRESS:
                            if (mVideoUploadStatus != null) {
                                // 524288 of 2097152 bytes gives 100.0 * 524288 / 2097152 = 25.0;
                                // multiplying by 100.0 first keeps the math in double, and an
                                // empty file yields NaN or Infinity instead of an exception.
                                double percentUploaded = 100.0 * uploader.getNumBytesUploaded() / fileSize;
                                Log.d("Upload status", "Upload in progress");
                                Log.d("Upload status", "Upload percentage: " + percentUploaded);
                                mVideoUploadStatus.uploadingProgressChanged(percentUploaded);
                            }
                            break;
                        case MEDIA_COMPLETE:
                            Log.d("Upload status", "Upload Completed!");
                            break;
                        case NOT_STARTED:
                            Log.d("Upload status", "Upload Not Started!");
                            break;
                    }
                }
            };
            Log.d("Upload status", "chunk size = " + uploader.getChunkSize());
            uploader.setProgressListener(progressListener);
            Log.d("Upload status", "scope = " + credential.getScope());
            // Needs a selected account: with none set, getSelectedAccount returns null and the
            // resulting exception falls to the Throwable branch.
            Log.d("Upload status", "account name = " + credential.getSelectedAccount().name);
            Video returnedVideo = videoInsert.execute();    // Execute the videoInsert - this is a synchronous, blocking, request.

            Log.d("Upload status", "\n================== Returned Video ==================\n");
            Log.d("Upload status", "  - Id: " + returnedVideo.getId());
            Log.d("Upload status", "  - Title: " + returnedVideo.getSnippet().getTitle());
            Log.d("Upload status", "  - Tags: " + returnedVideo.getSnippet().getTags());
            Log.d("Upload status", "  - Privacy Status: " + returnedVideo.getStatus().getPrivacyStatus());
            Log.d("Upload status", "  - Video Count: " + returnedVideo.getStatistics().getViewCount());
            Log.d("Upload status", "  - Failure reason: " + returnedVideo.getStatus().getFailureReason());
            Log.d("Upload status", "  - Rejection reason: " + returnedVideo.getStatus().getRejectionReason());
            Log.d("Upload status", "  - getUploadStatus: " + returnedVideo.getStatus().getUploadStatus());
            Log.d("Upload status", "  - json: " + returnedVideo.toString());
            if (returnedVideo != null) {
                if (mVideoUploadStatus != null) {
                    mVideoUploadStatus.videoUploaded(returnedVideo);
                }
            }
        } catch (GoogleJsonResponseException e) {
            // Error details may be absent, in which case the HTTP status code and message are
            // printed instead.
            if (e.getDetails() != null) {
                System.err.println("GoogleJsonResponseException code: " + e.getDetails().getCode() + " : " + e.getDetails().getMessage());
            } else {
                System.err.println("GoogleJsonResponseException code: " + e.getStatusCode() + " : " + e.getStatusMessage());
            }
            e.printStackTrace();
            // The reported error code is always 0. IOException and other Throwables also notify
            // the listener.
            if (mVideoUploadStatus != null) mVideoUploadStatus.errorUploadingVideo(0);

        } catch (UserRecoverableAuthIOException e) {
            // Opens the consent screen without notifying the listener; on RESULT_OK
            // userLogActivityResult retries with the same mVideoData. This catch and the one above
            // must precede IOException, as Java requires subclasses to be caught first.
            mActivity.startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION);

        } catch (IOException e) {
            System.err.println("IOException: " + e.getMessage());
            e.printStackTrace();
            if (mVideoUploadStatus != null) mVideoUploadStatus.errorUploadingVideo(0);
        } catch (Throwable t) {
            System.err.println("Throwable: " + t.getMessage());
            t.printStackTrace();
            if (mVideoUploadStatus != null) mVideoUploadStatus.errorUploadingVideo(0);
        } finally {
            // Runs on success and on every failure path, so the stream opened for the insert is
            // closed either way.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


}
