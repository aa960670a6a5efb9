/*
 * Works out which answer a user tapped on a poll image by comparing that image with one image per
 * answer. loadImages downloads the poll image and then each answer image one after another,
 * shrinks each one and keeps only its raw pixel bytes; getAnswerSelected needs that chain to have
 * reported success. For a tap, each answer image is diffed against the poll image, and the answer
 * whose differing pixels lie closest to the tap point wins. Downloads run on worker threads, but
 * callbacks and list updates happen on the thread that started loading.
 */
package com.ralvirix.interactivo_v2.viewModel.polls.utilities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.ralvirix.core.models.Atcode;
import com.ralvirix.interactivo_v2.viewModel.polls.model.Poll2;
import com.ralvirix.interactivo_v2.viewModel.polls.model.PollAnswer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class PollImagePatternHelper {
    Poll2 mPoll2;
    Activity mActivity;
    /**
     * onFinishLoadingError fires only when the poll image itself fails. A failed answer image is
     * skipped and loading still ends in onFinishLoadingOk.
     */
    public interface FinishedLoading {
        void onFinishLoadingOk();
        void onFinishLoadingError();
    }

    /**
     * onAnswerFailed fires only when no answer image was loaded, since every computed distance is
     * finite.
     */
    public interface CalculateAnswer {
        void onAnswerCalculated(PollAnswer pollAnswer, int index, Bitmap bitmapResult);
        void onAnswerFailed();
    }

    public PollImagePatternHelper(Activity activity, Poll2 poll2){
        this.mActivity = activity;
        this.mPoll2 = poll2;
    }

    public void loadImages(FinishedLoading callback){
        // The poll image comes first because every comparison uses its size and bytes; the answer
        // chain starts at index 0 only after it is stored.
        this.getBitmapFromURL(getImageURL(this.mPoll2.image), new BitmapCallback() {
            @Override
            public void onDownload(Bitmap bitmap) {
                if(bitmap != null) {
                    // Poll and answer images are shrunk by the same factor so their buffers line
                    // up pixel for pixel. The bytes are copied out, so the Bitmap can be recycled
                    // right away.
                    Bitmap reBitmap = rescaleBitmap(bitmap, mInSampleSize);
                    mHeaderBitmap = new AnswerBitmap();
                    mHeaderBitmap.buffer = getBitmapBuffer(reBitmap);
                    mHeaderBitmap.width = reBitmap.getWidth();
                    mHeaderBitmap.height= reBitmap.getHeight();
                    Log.d("imagePattern", mHeaderBitmap.width + "x" + mHeaderBitmap.height );

                    Log.d("imagePattern", "getbytescount = " + reBitmap.getByteCount());

                    reBitmap.recycle();

                    Log.d("imagePattern", "imageLoaded = " + reBitmap);

                    downloadImage(0, callback);
                }else{
                    callback.onFinishLoadingError();
                }
            }
        });
    }
    int mInSampleSize = 4; // 16 times less
    /**
     * A pixel counts as changed when its squared difference exceeds the largest difference in the
     * image divided by this value.
     */
    float cutOffRatio = 10;

    AnswerBitmap mHeaderBitmap;
    /**
     * Filled in answer order, but a skipped download leaves a gap, so a list position can differ
     * from the answer index kept in AnswerBitmap.number.
     */
    ArrayList<AnswerBitmap> mBitmaps = new ArrayList<>();

    interface BitmapCallback {
        void onDownload(Bitmap bitmap);
    }

    public void getBitmapFromURL(final String urlStr, final BitmapCallback redirectCallback) {
        // The Handler binds to the calling thread's Looper, so the caller must run on a thread
        // that has one, and onDownload is delivered back on that thread.
        final Handler handler = new Handler();
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlStr);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    InputStream in = null;
                    final Bitmap myBitmap;

                    try {
                        connection.setDoInput(true);
                        connection.connect();
                        in = connection.getInputStream();

                        // decodeStream returns null for data it can't decode, which reaches the
                        // callback like a failed download.
                        myBitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        try {
                            if (in != null) in.close();
                        } finally {
                            // The nested finally disconnects even if closing the stream throws.
                            connection.disconnect();
                        }
                    }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                redirectCallback.onDownload(myBitmap);
                            }
                        });


                } catch (MalformedURLException e) {
                    // A malformed URL, including the null that getImageURL returns for a missing
                    // image, is reported as a null bitmap, the same as an I/O error.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            redirectCallback.onDownload(null);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            redirectCallback.onDownload(null);
                        }
                    });
                }
            }
        });
        th.start();
    }

    public void getAnswerSelected(float x, float y, int viewWidth, int viewHeight, CalculateAnswer callback){
        final int width = mHeaderBitmap.width;
        final int height = mHeaderBitmap.height;
        // Maps view coordinates to scaled-bitmap coordinates: with a 1000-pixel-wide view and a
        // 250-pixel-wide bitmap, x = 500 gives tx = 125. Touches outside the view are clamped to
        // the edge pixel.
        int tx = (int)(((x/(float)viewWidth) * width));
        int ty = (int)(((y/(float)viewHeight) * height));
        if(tx < 0) tx = 0;
        if(ty < 0) ty = 0;
        if(tx >= width) tx = width -1;
        if(ty >= height) ty = height -1;


        // Squared distances are compared directly, and the strict < keeps the earliest answer on a
        // tie.
        float minDistance = Float.MAX_VALUE;
        int foundIndex = -1;
        // Each call rebuilds every answer's patternBuffer as a side effect of
        // calculateMinDistance.
        for(int i = 0; i < mBitmaps.size(); i++){
            float distance =  calculateMinDistance(mBitmaps.get(i), tx , ty);
            if(distance < minDistance){
                minDistance = distance;
                foundIndex = i;
            }
            Log.d("imagePattern", mBitmaps.get(i).text + " = " + distance);
        }
        if(foundIndex < 0){
            callback.onAnswerFailed();
            return;
        }
        Log.d("imagePattern", "------------------------------------------");
        Log.d("imagePattern", "gano = " + mBitmaps.get(foundIndex).text);
        Log.d("imagePattern", "------------------------------------------");
        Bitmap bitmapResult = convertBufferToBitmap(width, height, mBitmaps.get(foundIndex).patternBuffer);
        // The poll answer is chosen by number, not by list position, so answers that follow a
        // skipped download still map correctly.
        callback.onAnswerCalculated(mPoll2.answers.get(mBitmaps.get(foundIndex).number), mBitmaps.get(foundIndex).number, bitmapResult);
    }

    private Bitmap convertBufferToBitmap(int width, int height, byte[] buffer) {
        // The buffer must hold width*height*4 bytes in the layout copyPixelsToBuffer wrote.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(buffer));
        return bitmap;
    }

    private Bitmap rescaleBitmap(Bitmap oldBitmap, int factor) {
        // Integer division truncates: 1002x750 with factor 4 becomes 250x187. Filtering is off, so
        // pixels are sampled, not averaged. The source is recycled and must not be used
        // afterwards.
        Bitmap newBitmap = Bitmap.createScaledBitmap(oldBitmap, oldBitmap.getWidth()/factor, oldBitmap.getHeight()/factor, false);
        oldBitmap.recycle();
        return newBitmap;
    }

    private byte[] getBitmapBuffer(Bitmap bitmap){
        // The array holds exactly the pixel data, and calculateMinDistance reads it as four bytes
        // per pixel.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /**
     * Answers load one at a time, each callback starting the next. Index i advances after a
     * success and after a failure alike, and reaching answers.size() ends the chain with
     * onFinishLoadingOk.
     */
    private void downloadImage(final int i, final FinishedLoading callback) {
        if( mPoll2.answers.size() > i) {
            this.getBitmapFromURL(getImageURL(this.mPoll2.answers.get(i).image), new BitmapCallback() {
                @Override
                public void onDownload(Bitmap bitmap) {
                    if (bitmap != null) {
                        Bitmap reBitmap = rescaleBitmap(bitmap, mInSampleSize);
                        AnswerBitmap answerBitmap = new AnswerBitmap();
                        answerBitmap.buffer = getBitmapBuffer(reBitmap);
                        answerBitmap.text = mPoll2.answers.get(i).text;
                        answerBitmap.width = reBitmap.getWidth();
                        answerBitmap.height = reBitmap.getHeight();
                        answerBitmap.number = i;
                        mBitmaps.add(answerBitmap);
                        reBitmap.recycle();
                        Log.d("imagePattern", "imageLoaded = " + reBitmap);
                        downloadImage(i + 1, callback);
                        }else{
                        // Error skipped
                            downloadImage(i + 1, callback);
                            }
                        }
                    });
                }else{
                callback.onFinishLoadingOk();
            }
        }

    private String getImageURL(Atcode.Base imageAtCode){
        // A missing image yields a null URL here instead of an exception.
        if(imageAtCode != null)
            return imageAtCode.getURL("small");

        return null;
    }

    /**
     * Returns the squared distance, in scaled pixels, from (tx, ty) to the nearest pixel where
     * this answer differs noticeably from the poll image. It also fills patternBuffer with a map
     * of those pixels. Both buffers are indexed with the poll image's size, so answer images are
     * expected to scale to that same size.
     */
    private float calculateMinDistance(AnswerBitmap answerBitmap, int tx, int ty){
        Log.d("imagePattern", "-----------------------------------");
        int width = this.mHeaderBitmap.width;
        int height = this.mHeaderBitmap.height;

        // Starts above any squared distance inside the image; for 250x200 it starts at 102500. An
        // answer with no changed pixel returns this value and loses to any answer that has one.
        float minDistance = width * width + height * height;
        byte[] anb = answerBitmap.buffer;
        float highestValue = 0;

        answerBitmap.patternBuffer = new byte[anb.length];


        // The first pass finds the largest squared RGBA difference of any pixel, which is at most
        // 4*255*255 = 260100.
        for(int tempTx = 0; tempTx < width; tempTx++) {
            for(int tempTy = 0; tempTy < height; tempTy++) {
                // Row-major offset at four bytes per pixel: pixel (2, 1) in a 250-wide image
                // starts at byte (250+2)*4 = 1008.
                int index = ((tempTy*width)+tempTx) * 4;
                float db1 = answerBitmap.buffer[index + 0] & 0xFF;
                float b1 =   this.mHeaderBitmap.buffer[index + 0] & 0xFF;

                float c1 = (db1 - b1);


                float db2 = answerBitmap.buffer[index + 1] & 0xFF;
                float b2 =   this.mHeaderBitmap.buffer[index + 1] & 0xFF;

                float c2 = (db2 - b2);


                float db3 = answerBitmap.buffer[index + 2] & 0xFF;
                float b3 =   this.mHeaderBitmap.buffer[index + 2] & 0xFF;

                float c3 = (db3 - b3);

                float db4 = answerBitmap.buffer[index + 3] & 0xFF;
                float b4 =   this.mHeaderBitmap.buffer[index + 3] & 0xFF;

                float c4 = (db4 - b4);

                float dis = ((c1 * c1) + (c2 * c2) + (c3 * c3) + (c4 * c4));

                if(highestValue < dis){
                    highestValue = dis;
                }

            }
        }

        // The threshold is relative to the peak: a peak of 40000 gives 4000, so a pixel whose
        // three colour channels each differ by 40 (4800) counts as changed. Identical images give
        // a peak of 0, and then no pixel passes the strict > test.
        float minDiff = highestValue / cutOffRatio;
        int closestX = 0;
        int closestY = 0;
        for(int tempTx = 0; tempTx < width; tempTx++){
            for(int tempTy = 0; tempTy <height; tempTy++){
                int index = ((tempTy*width)+tempTx) * 4;
                float db1 = answerBitmap.buffer[index + 0] & 0xFF;
                float b1 =   this.mHeaderBitmap.buffer[index + 0] & 0xFF;

                float c1 = (db1 - b1);


                float db2 = answerBitmap.buffer[index + 1] & 0xFF;
                float b2 =   this.mHeaderBitmap.buffer[index + 1] & 0xFF;

                float c2 = (db2 - b2);


                float db3 = answerBitmap.buffer[index + 2] & 0xFF;
                float b3 =   this.mHeaderBitmap.buffer[index + 2] & 0xFF;

                float c3 = (db3 - b3);

                float db4 = answerBitmap.buffer[index + 3] & 0xFF;
                float b4 =   this.mHeaderBitmap.buffer[index + 3] & 0xFF;

                float c4 = (db4 - b4);

                float dis = ((c1 * c1) + (c2 * c2) + (c3 * c3) + (c4 * c4));

                // Only changed pixels are candidates for the nearest point.
                if(dis > minDiff){
                    int dx = tempTx - tx;
                    int dy = tempTy - ty;
                    float dxdy = dx*dx + dy*dy;

                    if(dxdy < minDistance){
                        minDistance = dxdy;
                        closestX = tempTx;
                        closestY = tempTy;
                    }

                    // Changed pixels get zero colour with alpha 0x80 and the rest get alpha 0, so
                    // in the result bitmap only changed pixels have nonzero alpha.
                    answerBitmap.patternBuffer[index + 0] = 0;
                    answerBitmap.patternBuffer[index + 1] = 0;
                    answerBitmap.patternBuffer[index + 2] = 0;
                    answerBitmap.patternBuffer[index + 3] = (byte) 0x80;
                }else{
                    answerBitmap.patternBuffer[index + 0] = (byte) 0x80;
                    answerBitmap.patternBuffer[index + 1] = (byte) 0x80;
                    answerBitmap.patternBuffer[index + 2] = (byte) 0x80;
                    answerBitmap.patternBuffer[index + 3] = 0;
                }

            }
        }



        Log.d("imagePattern", width + "x" +height);
        Log.d("imagePattern", answerBitmap.width + "x" + answerBitmap.height);
        Log.d("imagePattern", tx + "x" + ty);
        Log.d("imagePattern", closestX + "x" + closestY);
        Log.d("imagePattern", "distance = " + minDistance);

        return minDistance;
    }

}
