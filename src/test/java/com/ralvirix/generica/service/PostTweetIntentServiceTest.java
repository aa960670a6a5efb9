package com.ralvirix.generica.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ralvirix.generica.AppDriver;
import com.ralvirix.stub.Backend;
import com.ralvirix.stub.Push;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Posting a tweet with an image in the background (J42), and its errors, as the receiver hears
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostTweetIntentServiceTest {

    @Rule
    public Backend backend = new Backend();

    private final Bundle[] result = new Bundle[1];
    private final int[] code = new int[1];

    @After
    public void signOut() {
        Twitter.getSessionManager().clearActiveSession();
    }

    /** Starts the service as a screen would, with a receiver that keeps what it hears. */
    private void post(String text, String imageUrl) {
        IamatResultReceiver receiver = new IamatResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setReceiver((resultCode, resultData) -> {
            code[0] = resultCode;
            result[0] = resultData;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostTweetIntentService.class)
                .putExtra(PostTweetIntentService.TWEET_TEXT_PARAM, text)
                .putExtra(PostTweetIntentService.IMAGE_URL_PARAM, imageUrl)
                .putExtra(PostTweetIntentService.RESULT_RECEIVER_PARAM, receiver);
        Robolectric.buildService(PostTweetIntentService.class, intent).create().startCommand(0, 1);
        AppDriver.waitUntil(() -> code[0] != 0);
    }

    private static void signIn() {
        // The account signed in before; Twitter sign-in itself is not rebuilt.
        Twitter.getSessionManager().setActiveSession(new TwitterSession(new TwitterAuthToken("tok-ana", "secret"), 7L, "ana"));
    }

    @Test
    public void theTweetGoesOutWithItsImageAndTheReceiverHearsSuccess() {
        signIn();

        post("Golazo de Messi #messi", Backend.HOST + "media/hist_image.png");

        assertEquals(IamatResultReceiver.SUCCESS, code[0]);
        assertNull(result[0]);
        assertEquals(1, backend.push.tweets.size());
        Push.Tweet tweet = backend.push.tweets.get(0);
        assertEquals("Golazo de Messi #messi", tweet.text);
        assertEquals("tok-ana", tweet.userToken);
        assertEquals(1, tweet.media.size());
        // The downloaded image, saved and sent as a JPEG.
        assertEquals((byte) 0xFF, tweet.media.get(0)[0]);
        assertEquals((byte) 0xD8, tweet.media.get(0)[1]);
    }

    @Test
    public void withoutASessionOrTheImageTheReceiverHearsTheError() {
        post("Sin cuenta", Backend.HOST + "media/hist_image.png");
        assertEquals(IamatResultReceiver.ERROR, code[0]);
        assertEquals("ERROR_NO_ACTIVE_SESSION", result[0].getString(IamatResultReceiver.RESULT_VALUE_BUNDLE));

        signIn();
        code[0] = 0;
        post("Sin imagen", Backend.HOST + "media/no_existe.png");
        assertEquals(IamatResultReceiver.ERROR, code[0]);
        assertEquals("ERROR_ON_IMAGE_DOWNLOAD", result[0].getString(IamatResultReceiver.RESULT_VALUE_BUNDLE));

        assertEquals(0, backend.push.tweets.size());
    }
}
