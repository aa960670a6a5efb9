/*
 * Drives PostTweetIntentService the way a screen would. post() starts it with the tweet text, an
 * image URL and an IamatResultReceiver whose callback copies the result code and bundle into
 * fields, then waits until a non-zero code arrives. One test plants a TwitterSession by reflection
 * and checks the backend's record of the posted tweet and of its uploaded image bytes. The other
 * starts without a session and expects the error code with nothing recorded. signOut clears the
 * session after each test.
 */
package com.ralvirix.generica.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ralvirix.generica.AppDriver;
import com.ralvirix.stub.Backend;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Posting a tweet with an image in the background, as the receiver hears it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostTweetIntentServiceTest {

    @Rule
    public Backend backend = new Backend();

    private Bundle result;
    /**
     * 0 means nothing heard yet; post waits for any other value.
     */
    private int code;

    @After
    public void signOut() {
        // The session manager is reached through a static accessor, so a session planted by one
        // test would otherwise remain for the next.
        Twitter.getSessionManager().clearActiveSession();
    }

    /** Starts the service as a screen would, with a receiver that keeps what it hears. */
    private void post(String text, String imageUrl) {
        // Results are handed to a Handler on the main looper, so the callback runs on that looper.
        IamatResultReceiver receiver = new IamatResultReceiver(new Handler(Looper.getMainLooper()));
        receiver.setReceiver((resultCode, resultData) -> {
            code = resultCode;
            result = resultData;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostTweetIntentService.class)
                .putExtra(PostTweetIntentService.TWEET_TEXT_PARAM, text)
                .putExtra(PostTweetIntentService.IMAGE_URL_PARAM, imageUrl)
                .putExtra(PostTweetIntentService.RESULT_RECEIVER_PARAM, receiver);
        Robolectric.buildService(PostTweetIntentService.class, intent).create().startCommand(0, 1);
        AppDriver.waitUntil(() -> code != 0);
    }

    @Test
    public void theTweetGoesOutWithItsImageAndTheReceiverHearsSuccess() throws Exception {
        // Signed in to Twitter before (the sign-in service is not rebuilt).
        Field active = SessionManager.class.getDeclaredField("activeSession");
        // activeSession is private; setAccessible lets the test set it, so the service finds a
        // session without any sign-in flow.
        active.setAccessible(true);
        active.set(Twitter.getSessionManager(), new TwitterSession());

        post("Golazo de Messi #messi", Backend.HOST + "media/hist_image.png");

        assertEquals(IamatResultReceiver.SUCCESS, code);
        assertNull(result);
        assertEquals(1, backend.twitter.posted.size());
        assertEquals("Golazo de Messi #messi", backend.twitter.posted.get(0).get("text").getAsString());
        // The posted tweet's first media entity gives the id under which the backend stored the
        // uploaded bytes.
        String media = backend.twitter.posted.get(0).getAsJsonObject("entities").getAsJsonArray("media")
                .get(0).getAsJsonObject().get("id_str").getAsString();
        // The downloaded image, saved and sent as a JPEG.
        assertEquals((byte) 0xFF, backend.twitter.media.get(media)[0]);
        assertEquals((byte) 0xD8, backend.twitter.media.get(media)[1]);
    }

    @Test
    public void withoutASessionTheReceiverHearsTheErrorAndNothingIsPosted() {
        post("Sin cuenta", Backend.HOST + "media/hist_image.png");

        assertEquals(IamatResultReceiver.ERROR, code);
        assertEquals("ERROR_NO_ACTIVE_SESSION", result.getString(IamatResultReceiver.RESULT_VALUE_BUNDLE));
        assertTrue(backend.twitter.posted.isEmpty() && backend.twitter.media.isEmpty());
    }
}
