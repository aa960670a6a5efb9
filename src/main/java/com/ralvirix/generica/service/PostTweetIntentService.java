/*
 * Posts a tweet, with or without an image, on the IntentService worker thread and reports the
 * outcome to the ResultReceiver passed in the intent. When an image URL is given, the image is
 * downloaded, decoded, stored through ImageUtils and uploaded through the Twitter media service,
 * and the text is then posted with the returned media id; otherwise only the text is posted. The
 * Twitter calls finish in asynchronous callbacks. Each callback and each error branch sends one
 * result and counts down mDone, and onHandleIntent waits on mDone so that the next intent is not
 * handled before the current one ends.
 */
package com.ralvirix.generica.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;

import com.ralvirix.generica.util.ImageUtils;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Media;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import retrofit.mime.TypedFile;

public class PostTweetIntentService extends IntentService {

    /**
     * These are the intent extra keys. IMAGE_URL_PARAM is optional, and when it is absent a
     * text-only tweet is posted.
     */
    public static final String IMAGE_URL_PARAM = "image_url";
    public static final String RESULT_RECEIVER_PARAM = "receiver";
    public static final String TWEET_TEXT_PARAM = "tweet_text";
    /**
     * The same directory and file name are passed to ImageUtils for every downloaded image.
     */
    public static final String DIRECTORY_NAME = "iamat/images";
    public static final String FILE_NAME = "post_image";

    private ResultReceiver mReceiver;
    /**
     * A new latch with count 1 is made for each intent, and it is released once by whichever
     * branch ends the request.
     */
    private CountDownLatch mDone;

    /**
     * The string names the IntentService worker thread.
     */
    public PostTweetIntentService() {
        super("POST_TWEET_INTENT_SERVICE");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if(intent!=null) {
            String imageUrl = intent.getStringExtra(IMAGE_URL_PARAM);
            final String tweetText = intent.getStringExtra(TWEET_TEXT_PARAM);
            // Kept in a field because the upload and post callbacks send their results from another
            // thread. This method waits for them before the next request is handled.
            mReceiver = intent.getParcelableExtra(RESULT_RECEIVER_PARAM);
            // The count is 1 because each request ends in exactly one terminal branch that calls
            // countDown.
            mDone = new CountDownLatch(1);

            if(imageUrl!=null){
                try {
                    URL url = new URL(imageUrl);
                    // The finally block closes the stream even if decoding throws.
                    InputStream in = url.openConnection().getInputStream();
                    Bitmap bmp;
                    try {
                        bmp = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    File savedImage = ImageUtils.saveImageToExternalStorage(bmp, DIRECTORY_NAME, FILE_NAME);
                    uploadImage(savedImage, tweetText);
                } catch (IOException e) {
                    e.printStackTrace();
                    Bundle result = new Bundle();
                    result.putString(IamatResultReceiver.RESULT_VALUE_BUNDLE, "ERROR_ON_IMAGE_DOWNLOAD");
                    mReceiver.send(IamatResultReceiver.ERROR, result);
                    mDone.countDown();
                }
            }else{
                // A null media id posts the text on its own.
                postTweet(tweetText, null);
            }
            // This blocks until a callback or error branch counts down. On interruption the
            // interrupt flag is restored and the method returns without waiting further.
            try {
                mDone.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }else{
            Bundle result = new Bundle();
            result.putString(IamatResultReceiver.RESULT_VALUE_BUNDLE, "ERROR_EMPTY_INTENT");
            // Without an intent no receiver may have been set yet
            if (mReceiver != null) {
                mReceiver.send(IamatResultReceiver.ERROR, result);
            }
        }
    }

    private void uploadImage(File image, final String text){
        TypedFile mediaFile = new TypedFile("image/*", image);
        // With no active session nothing is uploaded, and the error is reported straight away.
        if (Twitter.getSessionManager().getActiveSession() != null) {
            Twitter.getApiClient(Twitter.getSessionManager().getActiveSession()).getMediaService()
                    .upload(mediaFile, null, null, new Callback<Media>() {
                        @Override
                        public void success(Result<Media> result) {
                            postTweet(text, result.data.mediaIdString);
                        }

                        @Override
                        public void failure(TwitterException e) {
                            Bundle result = new Bundle();
                            result.putString(IamatResultReceiver.RESULT_VALUE_BUNDLE, "ERROR_ON_IMAGE_UPLOAD");
                            mReceiver.send(IamatResultReceiver.ERROR, result);
                            mDone.countDown();
                        }
                    });
        } else {
            Bundle result = new Bundle();
            result.putString(IamatResultReceiver.RESULT_VALUE_BUNDLE, "ERROR_NO_ACTIVE_SESSION");
            mReceiver.send(IamatResultReceiver.ERROR, result);
            mDone.countDown();
        }
    }

    /**
     * Calls the statuses update through Twitter.getApiClient() with no explicit session. Only the
     * text and the media ids argument are set; every other optional argument is null, and mediaId
     * is null for text-only tweets.
     */
    private void postTweet(String text, final String mediaId){
        Twitter.getApiClient().getStatusesService().update(text,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                mediaId,
                new Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> result) {
                        // A success result carries no Bundle; only error results put a text under
                        // RESULT_VALUE_BUNDLE.
                        mReceiver.send(IamatResultReceiver.SUCCESS, null);
                        mDone.countDown();
                    }

                    @Override
                    public void failure(TwitterException e) {
                        Bundle result = new Bundle();
                        result.putString(IamatResultReceiver.RESULT_VALUE_BUNDLE, "ERROR_ON_POST");
                        mReceiver.send(IamatResultReceiver.ERROR, result);
                        mDone.countDown();
                    }
                });
    }

}
