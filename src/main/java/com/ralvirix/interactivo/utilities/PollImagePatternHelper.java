/*
 * Works out which poll answer a point on the poll's header image belongs to, by comparing the
 * header with each answer image pixel by pixel. loadImages fetches the header and then each answer
 * image in turn on worker threads. Each image is shrunk by mInSampleSize, and only its raw RGBA
 * bytes are kept, in mHeaderBitmap and mBitmaps. After FinishedLoading reports success,
 * getAnswerSelected maps the point onto header pixels. For every loaded answer,
 * calculateMinDistance measures how far the point lies from the pixels where that answer differs
 * strongly from the header. The nearest answer wins, and the mask calculateMinDistance left in its
 * patternBuffer is returned as a bitmap.
 */
package com.ralvirix.interactivo.utilities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.ralvirix.core.models.Atcode;
import com.ralvirix.interactivo.polls.models.Poll2;
import com.ralvirix.interactivo.polls.models.PollAnswer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class PollImagePatternHelper {

    /**
     * onFinishLoadingError fires only when the header image fails; onFinishLoadingOk fires after
     * every answer image was tried, even if some or all of them failed.
     */
    public interface FinishedLoading{
        void onFinishLoadingOk();
        void onFinishLoadingError();
    }

    /**
     * onAnswerCalculated gets the chosen answer, its index in the poll's answers array and a mask
     * bitmap; onAnswerFailed fires when no answer image was loaded.
     */
    public interface CalculateAnswer{
        void onAnswerCalculated(PollAnswer poll, int number, Bitmap myBitmap);
        void onAnswerFailed();
    }

    interface BitmapCallback{
        void onDownload(Bitmap bitmap);
    }

    /**
     * Only successfully downloaded answers are added, in download order, so a list position can
     * differ from the answer's own index kept in number.
     */
    ArrayList<AnswerBitmap> mBitmaps = new ArrayList<>();
    AnswerBitmap mHeaderBitmap;
    /**
     * Divider applied to both sides of every image; 4 turns 800x600 into 200x150.
     */
    int mInSampleSize = 4;
    /**
     * A pixel counts as changed when its squared difference exceeds one tenth of the largest
     * difference in that answer image.
     */
    float cutOffRatio = 10;
    Activity mActivity;
    Poll2 mPoll2;

    public PollImagePatternHelper(Activity activity, Poll2 poll){
        mActivity = activity;
        mPoll2 = poll;
    }

    public void loadImages(final FinishedLoading finishedLoading){
        getBitmapFromURL(getImageURL(mPoll2.image), new BitmapCallback() {
            @Override
            public void onDownload(Bitmap bitmap) {
                if(bitmap != null) {

                    // rescaleBitmap recycles the downloaded bitmap and returns a new one, so only
                    // the returned bitmap may be used afterwards.
                    bitmap = rescaleBitmap(bitmap, mInSampleSize);

                    mHeaderBitmap = new AnswerBitmap();
                    // The header's size defines the pixel grid that every answer buffer is read
                    // with in calculateMinDistance.
                    mHeaderBitmap.buffer = getBitmapBuffer(bitmap);
                    mHeaderBitmap.width = bitmap.getWidth();
                    mHeaderBitmap.height = bitmap.getHeight();

                    Log.d("imagePattern", mHeaderBitmap.width + "x" + mHeaderBitmap.height);
                    Log.d("imagePattern", "getbytescount = " + bitmap.getByteCount());
                    bitmap.recycle();

                    Log.d("imagePattern", "imageLoaded = " + bitmap);
                    // Answer downloads start only after the header succeeded, so mHeaderBitmap is
                    // set before any comparison can run.
                    downloadImage(0, finishedLoading);
                }else{
                    finishedLoading.onFinishLoadingError();
                }
            }
        });
    }

    /**
     * The Handler binds to the calling thread, which needs a Looper, and the callback runs there.
     * Exceptions are printed and the callback then gets null.
     */
    public void getBitmapFromURL(final String src, final BitmapCallback redirectCallback) {
        final Handler handler = new Handler();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream input = null;
                Bitmap result = null;
                try {
                    URL url = new URL(src);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    input = connection.getInputStream();
                    result = BitmapFactory.decodeStream(input);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // The result is copied into a final variable so the posted Runnable can read it,
                // and posting to handler runs the callback back on the thread that called this
                // method.
                final Bitmap myBitmap = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        redirectCallback.onDownload(myBitmap);
                    }
                });
            }
        });
        thread.start();
    }

    public void getAnswerSelected(float x, float y, int width, int height, CalculateAnswer calculateAnswer){
        int imageWidth = mHeaderBitmap.width;
        int imageHeight = mHeaderBitmap.height;
        // Scales view coordinates to the shrunk header; a point at x=150 in a 300-wide view on a
        // 200-wide image gives imageX = 0.5 * 200 = 100.
        int imageX = (int) ((x/width) * imageWidth);
        int imageY = (int) ((y/height) * imageHeight);
        // Clamping keeps points on or outside the view edge inside the image, e.g. x equal to
        // width would give imageWidth, which becomes imageWidth-1.
        if(imageX < 0) imageX = 0;
        if(imageY < 0) imageY = 0;
        if(imageX >= imageWidth) imageX = imageWidth-1;
        if(imageY >= imageHeight) imageY = imageHeight-1;

        float minDistance = Float.MAX_VALUE;
        float distance;
        int indexAnswer = -1;
        // Strict less-than keeps the earlier answer on a tie; since any distance stays below
        // Float.MAX_VALUE, indexAnswer stays -1 only when mBitmaps is empty.
        for(int i=0; i<mBitmaps.size(); i++){
            distance = calculateMinDistance(mBitmaps.get(i), imageX, imageY);
            if(distance < minDistance){
                indexAnswer = i;
                minDistance = distance;
            }
            Log.d("imagePattern", mBitmaps.get(i).text + " = " + distance);
        }
        // no answer image could be loaded
        if(indexAnswer == -1){
            calculateAnswer.onAnswerFailed();
            return;
        }
        Log.d("imagePattern","------------------------------------------");
        Log.d("imagePattern","gano = " + mBitmaps.get(indexAnswer).text);
        Log.d("imagePattern","------------------------------------------");

        // The mask is rebuilt with the header's size, because calculateMinDistance filled
        // patternBuffer on that grid.
        Bitmap myBitmap = convertBufferToBitmap(imageWidth, imageHeight, mBitmaps.get(indexAnswer).patternBuffer);

        //the pattern image is sent along in the bitmap
        calculateAnswer.onAnswerCalculated(mPoll2.answers[mBitmaps.get(indexAnswer).number], mBitmaps.get(indexAnswer).number, myBitmap);
    }

    private Bitmap convertBufferToBitmap(int width, int height, byte[] patternBuffer) {
        // ARGB_8888 uses four bytes per pixel, so patternBuffer must hold at least width*height*4
        // bytes.
        Bitmap myimage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        myimage.copyPixelsFromBuffer(ByteBuffer.wrap(patternBuffer));
        return myimage;
    }

    private Bitmap rescaleBitmap(Bitmap bitmap, int divider){
        // Integer division drops remainders: 801x601 divided by 4 gives 200x150; filtering is off,
        // so pixels are sampled rather than blended.
        int width = bitmap.getWidth()/divider;
        int height = bitmap.getHeight()/divider;
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        bitmap.recycle();
        return newBitmap;
    }

    private byte[] getBitmapBuffer(Bitmap bitmap) {
        // Sized by getByteCount, so the array holds every pixel row; for ARGB_8888 each pixel is
        // four bytes, read later as R, G, B, A.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    private void downloadImage(final int index, final FinishedLoading finishedLoading) {
        // Each answer is fetched only after the previous callback ran, so downloads never overlap;
        // a poll with no answers reports success right away.
        if(mPoll2.answers.length > index) {
            getBitmapFromURL(getImageURL(mPoll2.answers[index].image), new BitmapCallback() {
                @Override
                public void onDownload(Bitmap bitmap) {
                    if (bitmap != null) {

                        bitmap = rescaleBitmap(bitmap, mInSampleSize);

                        AnswerBitmap answerBitmap = new AnswerBitmap();
                        answerBitmap.buffer = getBitmapBuffer(bitmap);
                        answerBitmap.text = mPoll2.answers[index].text;
                        answerBitmap.width = bitmap.getWidth();
                        answerBitmap.height = bitmap.getHeight();
                        answerBitmap.number = index;
                        mBitmaps.add(answerBitmap);
                        bitmap.recycle();

                        Log.d("imagePattern", "imageLoaded = " + bitmap);
                        downloadImage(index + 1, finishedLoading);
                    } else {
                        // A failed answer image is skipped and the chain continues with the next
                        // index.
                        downloadImage(index + 1, finishedLoading);
                    }
                }
            });
        }else{
            finishedLoading.onFinishLoadingOk();
        }
    }

    private String getImageURL(Atcode.Base image) {
        String url = null;
        if (image != null) {
            String[] formats = image.formats;
            String format = formats[0];
            // Returns the URL of the image's "small" variant, or null when the poll or answer has
            // no image.
            url = image.getURL("small");
            Log.d("setImageForAnswer", "url: " + url);
        }
        return url;
    }

    private float calculateMinDistance(AnswerBitmap bitmap, int x1, int y1) {
        Log.d("imagePattern","-----------------------------------");
        float distance;
        int width = mHeaderBitmap.width;
        int height = mHeaderBitmap.height;
        // Starts above any squared distance between two pixels of the image, so returning this
        // value means no pixel passed the threshold.
        float minDistance = width * width + height *height;
        int biggestX = 0, biggestY = 0;
        byte[] buffer = bitmap.buffer;
        int x2 = 0, y2 = 0;
        float maxDistance = 0;

        // A fresh mask is made on every call, replacing the one from the previous call.
        bitmap.patternBuffer = new byte[buffer.length];
        //get biggest sum distance
        for(int x = 0; x < width; x++){
            for(int y = 0; y < height; y++){
                // Indexes both buffers with the header's width, so the answer image is expected to
                // share the header's size after rescaling.
                int indexShith_R = (y*width + x) * 4;     // four bytes per pixel
                int indexShith_G = indexShith_R + 1;
                int indexShith_B = indexShith_G + 1;
                int indexShith_A = indexShith_B + 1;

                float substractA = (bitmap.buffer[indexShith_R] & 0xFF) - (mHeaderBitmap.buffer[indexShith_R] & 0xFF);
                float substractB = (bitmap.buffer[indexShith_G] & 0xFF) - (mHeaderBitmap.buffer[indexShith_G] & 0xFF);
                float substractC = (bitmap.buffer[indexShith_B] & 0xFF) - (mHeaderBitmap.buffer[indexShith_B] & 0xFF);
                float substractD = (bitmap.buffer[indexShith_A] & 0xFF) - (mHeaderBitmap.buffer[indexShith_A] & 0xFF);

                float sum = substractA*substractA +
                        substractB*substractB +
                        substractC*substractC +
                        substractD*substractD;

                if(maxDistance < sum){
                    maxDistance = sum;
                }
            }
        }

        // pixels above 1/cutOffRatio of the biggest difference are sellected
        float treshold = maxDistance / cutOffRatio;

        for(int x = 0; x < width; x++){
            for(int y = 0; y < height; y++){
                int indexShith_R = (y*width + x) * 4;     // four bytes per pixel
                int indexShith_G = indexShith_R + 1;
                int indexShith_B = indexShith_G + 1;
                int indexShith_A = indexShith_B + 1;

                float substractA = (bitmap.buffer[indexShith_R] & 0xFF) - (mHeaderBitmap.buffer[indexShith_R] & 0xFF);
                float substractB = (bitmap.buffer[indexShith_G] & 0xFF) - (mHeaderBitmap.buffer[indexShith_G] & 0xFF);
                float substractC = (bitmap.buffer[indexShith_B] & 0xFF) - (mHeaderBitmap.buffer[indexShith_B] & 0xFF);
                float substractD = (bitmap.buffer[indexShith_A] & 0xFF) - (mHeaderBitmap.buffer[indexShith_A] & 0xFF);

                //check if cutOff is ok
                float sellected = substractA*substractA +
                        substractB*substractB +
                        substractC*substractC +
                        substractD*substractD;

                // If the answer equals the header everywhere, maxDistance and threshold are 0,
                // nothing exceeds it and the initial minDistance is returned.
                if(sellected > treshold) {
                    x2 = x; y2 = y;
                    //get diff between the point
                    int diffX = x2 - x1;
                    int diffY = y2 - y1;

                    //calculate de distance between the points
                    distance =  diffX*diffX + diffY*diffY;

                    if(distance < minDistance){
                        minDistance = distance;
                        biggestX = x2;
                        biggestY = y2;
                    }
                    // Selected pixels become black with alpha byte 0x80; the others get 0x80 in
                    // each colour channel and alpha 0.
                    bitmap.patternBuffer[indexShith_R] = 0;
                    bitmap.patternBuffer[indexShith_G] = 0;
                    bitmap.patternBuffer[indexShith_B] = 0;
                    bitmap.patternBuffer[indexShith_A] = (byte) -128;
                }else{
                    bitmap.patternBuffer[indexShith_R] = (byte) -128;
                    bitmap.patternBuffer[indexShith_G] = (byte) -128;
                    bitmap.patternBuffer[indexShith_B] = (byte) -128;
                    bitmap.patternBuffer[indexShith_A] = 0;
                }
            }
        }
        Log.d("imagePattern", width + "x" + height);
        Log.d("imagePattern", bitmap.width + "x" + bitmap.height);
        Log.d("imagePattern", x1 + "x" + y1);
        Log.d("imagePattern", biggestX + "x" + biggestY);
        Log.d("imagePattern", "distance = " + minDistance);
        // The result is a squared distance in shrunk-image pixels, compared only against other
        // answers' results.
        return minDistance;
    }
}
