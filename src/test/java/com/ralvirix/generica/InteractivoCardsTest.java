/*
 * Opens the live screen with every v1 card loaded, then goes card by card: it swipes to each one,
 * reads its visible text and taps its controls. Each card is reached through
 * InteractivoActivityTest's showCard, which returns the page view once it is laid out. The
 * assertions then read back what the stub backend logged as HTTP requests or socket orders, and
 * what Robolectric recorded as started intents, dialogs or WebView loads. They also read shared
 * preferences. The Twitter session and the user's team are set before the screen opens, so the
 * cards find both when they are built.
 */
package com.ralvirix.generica;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import static com.ralvirix.generica.InteractivoActivityTest.openLiveWithAllCards;
import static com.ralvirix.generica.InteractivoActivityTest.showCard;
import static com.ralvirix.generica.InteractivoActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The v1 cards by event in the live screen's pager: each shows its data, and its buttons act.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractivoCardsTest {

    /**
     * Stub backend for the test. Its request log and socket orders are what the button checks
     * below wait on.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Runs after each test so the session that signInToTwitter forces in does not carry over to
     * another test.
     */
    @After
    public void signOutOfTwitter() {
        Twitter.getSessionManager().clearActiveSession();
    }

    /** The user has signed in to Twitter on the device. */
    private static void signInToTwitter() throws Exception {
        // Reflection sets the session manager's private activeSession field directly, so the cards
        // see a signed-in user without any login screen.
        java.lang.reflect.Field active = Twitter.getSessionManager().getClass().getDeclaredField("activeSession");
        active.setAccessible(true);
        active.set(Twitter.getSessionManager(), new TwitterSession());
    }

    /**
     * Depth-first search that returns the first shown view whose content description equals the
     * text. Parents are checked before their children. String.valueOf turns a missing description
     * into "null", so views without one do not match real labels. Because isShown also checks
     * ancestors, views under a hidden container never match.
     */
    private static View described(View view, String description) {
        if (view.isShown() && description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = described(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Swipes to the card, gathers its visible text once, and checks each expected string in turn.
     * A failure message names the card and dumps the whole text so the missing part can be seen.
     */
    private static void assertShows(InteractivoActivity live, String id, String... texts) throws Exception {
        String shown = texts(showCard(live, id));
        for (String text : texts) {
            assertTrue(id + " shows " + text + " in:\n" + shown, shown.contains(text));
        }
    }

    /**
     * One long test because opening the screen with all cards loaded is the slow part; every check
     * reuses that one activity.
     */
    @Test
    public void everyCardKindShowsItsDataAndItsButtonsAct() throws Exception {
        signInToTwitter();
        // The user's team, as the team choice keeps it.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("vivo", 0).edit()
                .putString("userTeam", "{\"_id\":\"t2\",\"name\":\"Barcelona\"}").commit();
        final InteractivoActivity live = openLiveWithAllCards();

        assertShows(live, "v-video", "Video", "El gol, desde la tribuna");
        assertShows(live, "v-deeplink", "Destacado", "¿Quién va primero?", "Ver ranking");
        assertShows(live, "v-post", "Nota", "Crónica del partido", "Un triunfo trabajado");
        assertShows(live, "v-post2", "La previa en fotos");
        assertShows(live, "v-ranking", "Ranking", "Ana", "#1", "300", "Vos", "120puntos");
        assertShows(live, "v-instagram", "Instagram", "Día de partido", "1.5K", "42");
        assertShows(live, "v-winners", "¿Quién hizo el gol del triunfo?", "Messi");
        assertShows(live, "v-player", "Lionel Messi", "10", "Delantero", "Argentina");
        assertShows(live, "v-team", "Argentina");
        assertShows(live, "v-substitution", "Lautaro Martínez", "22", "Julián Álvarez", "9");
        assertShows(live, "v-fans", "¿De qué equipo sos?", "1520", "980");
        // The stored userTeam has id t2. The fans card should therefore mark the second team's
        // logo as the user's choice and hide the first team's mark.
        View fans = showCard(live, "v-fans");
        assertEquals(View.GONE, fans.findViewById(R.id.imgTeam1LogoOK).getVisibility());
        assertEquals(View.VISIBLE, fans.findViewById(R.id.imgTeam2LogoOK).getVisibility());
        assertShows(live, "v-match", "2 - 1", "Argentina le ganó a Barcelona");
        // The recipe's text may arrive after the card is first laid out. So the test keeps
        // re-showing the card until its upper-case title, followed by a line break, appears, and
        // only then checks the rest.
        AppDriver.waitUntil(() -> texts(showCard(live, "v-recipe")).contains("EMPANADAS DE CARNE\n"));
        assertShows(live, "v-recipe", "5X");
        final WebView html = showCard(live, "v-html").findViewById(R.id.webView);
        // The HTML card fills its WebView through loadDataWithBaseURL. The test waits until
        // Robolectric has recorded a load whose data contains the expected heading.
        AppDriver.waitUntil(() -> shadowOf(html).getLastLoadDataWithBaseURL() != null
                && shadowOf(html).getLastLoadDataWithBaseURL().data.contains("Formaciones"));

        // Like: the count goes up here and at the backend.
        View text = showCard(live, "v-text");
        // The like count is found by position: it is the third child of the row that holds the "Me
        // gusta" button. If that row's layout is reordered, this lookup breaks.
        final TextView likes = (TextView) ((ViewGroup) described(text, "Me gusta").getParent()).getChildAt(2);
        AppDriver.waitUntil(() -> likes.getText().toString().equals("2"));
        // Liking moves the count from 2 to 3. It also swaps the button's description to "Ya no me
        // gusta", which is how the next line knows the like took.
        described(text, "Me gusta").performClick();
        AppDriver.waitUntil(() -> likes.getText().toString().equals("3"));
        assertTrue(described(text, "Ya no me gusta").isShown());

        // Share: the card's link, from the atcode's share URL.
        described(text, "Compartir").performClick();
        // Sharing starts an ACTION_SEND intent whose text is the atcode's share URL with the card
        // id appended.
        Intent share = shadowOf(live).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://127.0.0.1:18089/share/vivo/v-text", share.getStringExtra(Intent.EXTRA_TEXT));

        // Image: zoom in the photo pager.
        View image = showCard(live, "v-image");
        assertTrue(texts(image).contains("La previa"));
        image.findViewById(R.id.sh_main_image).performClick();
        // Tapping the image opens PhotosPagerActivity. The "images" extra is a serializable list
        // whose first entry is the medium-size URL.
        Intent zoom = shadowOf(live).getNextStartedActivity();
        assertEquals(PhotosPagerActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18089/media/hist_image.medium.png",
                ((ArrayList<?>) zoom.getSerializableExtra("images")).get(0));

        // YouTube: without the YouTube app, the watch page.
        View youtube = showCard(live, "v-youtube");
        assertTrue(texts(youtube).contains("Resumen del primer tiempo"));
        youtube.findViewById(R.id.youtubeLiveThumb).performClick();
        // No YouTube app is installed under Robolectric, so the tap falls back to a view intent on
        // the watch page with the video id.
        assertEquals(Uri.parse("http://www.youtube.com/watch?v=yt-resumen-1"), shadowOf(live).getNextStartedActivity().getData());

        // Audio: plays the card's sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18089/media/hist_audio.wav"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The media info registered just above gives the sound a duration of 1000 ms. That is why
        // the card shows 0:01 before playing.
        final View audio = showCard(live, "v-audio");
        assertTrue(texts(audio).contains("El relato del gol\n0:01"));
        audio.findViewById(R.id.audio_play).performClick();
        // Playing swaps the play control for the pause control, which the test waits for.
        AppDriver.waitUntil(() -> audio.findViewById(R.id.audio_pause).isShown());

        // Ads: seen and tapped.
        View adLink = showCard(live, "v-ad-link");
        assertTrue(texts(adLink).contains("Camisetas oficiales"));
        // Merely showing the ad card sends a tracking request for its id. The test checks this
        // before tapping.
        AppDriver.waitUntil(() -> backend.requests.contains("GET /ads/track/v-ad-link"));
        adLink.findViewById(R.id.sh_main_image).performClick();
        // The link ad opens the atcode's share URL; the store ad opens a market details URI for
        // the app's package.
        assertEquals(Uri.parse("http://127.0.0.1:18089/share/vivo"), shadowOf(live).getNextStartedActivity().getData());
        showCard(live, "v-ad-store").findViewById(R.id.sh_main_image).performClick();
        assertEquals(Uri.parse("market://details?id=com.ralvirix.messi"), shadowOf(live).getNextStartedActivity().getData());

        // Tweet action: the tweet goes out and the console hears it was done.
        View tweetAction = showCard(live, "v-tweet-action");
        tweetAction.findViewById(R.id.twitter_button).performClick();
        // The tweet button opens a compose dialog with the card's text filled in. Sending it posts
        // a status to the stubbed Twitter API.
        Dialog post = ShadowDialog.getLatestDialog();
        assertEquals("¡Vamos equipo! #VamosMessi", ((TextView) post.findViewById(R.id.post_edit_text)).getText().toString());
        post.findViewById(R.id.send_post).performClick();
        AppDriver.waitUntil(() -> backend.requests.contains("POST /twitter/1.1/statuses/update.json"));
        // After the tweet, the screen tells the console over the socket. The order names the event
        // and carries the action id ta-1.
        AppDriver.waitUntil(() -> backend.socket().orders("vivo").toString().contains("tweet_action_done"));
        assertTrue(backend.socket().orders("vivo").toString().contains("ta-1"));

        // Featured tweet: retweet.
        View featured = showCard(live, "v-featured");
        assertTrue(texts(featured).contains("La Hinchada\n@hinchada"));
        featured.findViewById(R.id.retwitt).performClick();
        // A retweet is a POST to the retweet endpoint with the featured tweet's id in the path.
        AppDriver.waitUntil(() -> backend.requests.contains("POST /twitter/1.1/statuses/retweet/1070000000000000001.json"));

        // Photo action: the action the user's photo will answer.
        View photoAction = showCard(live, "v-photo-action");
        assertTrue(texts(photoAction).contains("Mandanos tu foto con la camiseta"));
        photoAction.findViewById(R.id.btn_take_photo_action).performClick();
        // Tapping the photo button stores the action id under idPhotoAction in the "vivo"
        // preferences. The photo the user takes later answers that action.
        assertEquals("pa-1", live.getSharedPreferences("vivo", 0).getString("idPhotoAction", null));
    }
}
