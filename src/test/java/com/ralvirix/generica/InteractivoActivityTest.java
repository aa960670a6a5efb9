package com.ralvirix.generica;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.generica.home.HomeActivity;
import com.ralvirix.interactivo.FragmentInteractivoCard;
import com.ralvirix.interactivo.VivoPager;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The v1 live screen, started from its manifest entry with the extras it reads, after the
 * app has once been opened (the bouncer's hosts, the session and the metadata are on the device).
 */
@RunWith(RobolectricTestRunner.class)
public class InteractivoActivityTest {

    /** Every card event of the v1 timeline, as the launch parameters may list them. */
    static final String EVENTS = "[\"sh_text_command\",\"sh_img\",\"sh_poll2\",\"poll_answered_response2\",\"poll_final_response2\","
            + "\"sh_tweet_action\",\"sh_media\",\"sh_media_audio\",\"sh_html\",\"sh_featured_item\",\"sh_ad_img_link\",\"sh_ad_img_store\","
            + "\"sh_card_substitution\",\"sh_card_player\",\"sh_card_team\",\"sh_card_fans\",\"sh_card\",\"sh_card_match\",\"sh_winners\","
            + "\"sh_photo_action\",\"sh_ranking\",\"sh_post\",\"sh_post2\",\"sh_card_deeplink\",\"sh_featured_instagram\"]";

    @Rule
    public Backend backend = new Backend();

    /** Opens the app on the atcode "vivo" and leaves it at the home's start. */
    public static void openAppOnce() {
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent().putExtra("atcode", "vivo"));
        final Intent[] next = new Intent[1];
        AppDriver.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(HomeActivity.class.getName()));
    }

    static InteractivoActivity openLive(String parameters, boolean showPoints) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InteractivoActivity.class)
                .putExtra("atcodename", "vivo").putExtra(InteractivoActivity.SHOW_POINTS, showPoints)
                .putExtra("parameters", parameters);
        return AppDriver.launch(InteractivoActivity.class, start);
    }

    /** The live screen with every v1 event, once its pager holds all the atcode's cards. */
    static InteractivoActivity openLiveWithAllCards() throws Exception {
        openAppOnce();
        InteractivoActivity live = openLive("{\"events\":" + EVENTS + "}", false);
        AppDriver.waitUntil(() -> AppDriver.visibleText(live).contains("Arranca el segundo tiempo"));
        showCard(live, items(live).getJSONObject(0).getString("id"));
        dragRight(pager(live));
        AppDriver.waitUntil(() -> items(live).length() == 35);
        return live;
    }

    static VivoPager pager(Activity live) {
        return live.findViewById(R.id.pager);
    }

    /** The items the pager holds, oldest first. */
    static JSONArray items(Activity live) throws Exception {
        Object adapter = pager(live).getAdapter();
        return (JSONArray) adapter.getClass().getMethod("getHistoryItems").invoke(adapter);
    }

    /** Swipes the pager to the card with this history id, as the user does page by page. */
    static View showCard(Activity live, String id) throws Exception {
        JSONArray items = items(live);
        int position = -1;
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                position = i;
            }
        }
        assertTrue("no card " + id, position >= 0);
        pager(live).setCurrentItem(position, false);
        final int shown = position;
        final View[] card = new View[1];
        AppDriver.waitUntil(() -> (card[0] = cardAt(live, shown)) != null);
        return card[0];
    }

    private static View cardAt(Activity live, int position) {
        VivoPager pager = pager(live);
        if (pager.getCurrentItem() != position) {
            return null;
        }
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return page instanceof FragmentInteractivoCard && page.getView() != null && page.getView().getWidth() > 0 ? page.getView() : null;
    }

    /** A finger dragging right across the middle of the pager, as it does to see older cards. */
    static void dragRight(View view) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        int width = view.getWidth();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width / 10f, y, 0));
        for (int i = 2; i <= 9; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, width * i / 10f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, width * 0.9f, y, 0));
    }

    static String texts(View view) {
        return AppDriver.visibleText(view);
    }

    @Test
    public void theLiveScreenShowsTheStreamThePointsAndTheLiveCards() throws Exception {
        // The user signed in (as Martina) and opened the app again.
        openAppOnce();
        backend.vivo.signIn(IamatServerApi.getInstance().getCookieString(), "u-martina");
        openAppOnce();

        final InteractivoActivity live = openLive("{\"hls\":\"http://127.0.0.1:18089/media/vivo.m3u8\",\"events\":" + EVENTS + "}", true);

        // Points of the signed-in user; the newest card of the history.
        AppDriver.waitUntil(() -> AppDriver.visibleText(live).contains("870 pts."));
        AppDriver.waitUntil(() -> AppDriver.visibleText(live).contains("Arranca el segundo tiempo"));
        assertTrue(backend.requests.contains("GET /atcodes/vivo/points/total"));

        // The header plays the stream.
        live.findViewById(R.id.ivHeader).performClick();
        assertEquals(View.VISIBLE, live.findViewById(R.id.videoContainer).getVisibility());
        assertEquals("http://127.0.0.1:18089/media/vivo.m3u8",
                shadowOf((android.widget.VideoView) live.findViewById(R.id.vivo_video)).getVideoURIString());

        // A card pushed by the console comes on top.
        backend.socket().push("vivo", "sh_text_command",
                new JsonParser().parse("{\"historyId\":\"live-1\",\"text\":\"¡Gol de Messi!\"}"));
        AppDriver.waitUntil(() -> AppDriver.visibleText(live).contains("¡Gol de Messi!"));

        // Dragging past the first card brings the older ones.
        int before = items(live).length();
        showCard(live, items(live).getJSONObject(0).getString("id"));
        dragRight(pager(live));
        AppDriver.waitUntil(() -> items(live).length() > before);
        assertEquals("v-old-1", items(live).getJSONObject(0).getString("id"));

        // The comment count of a card opens its comments.
        View card = showCard(live, "v-text");
        final TextView count = card.findViewById(R.id.tvCommentCount);
        AppDriver.waitUntil(() -> count.getText().toString().equals("3 comentarios"));
        count.performClick();
        Intent comments = shadowOf(live).getNextStartedActivity();
        assertEquals(ListCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("v-text", comments.getStringExtra("parentId"));
        assertEquals("history", comments.getStringExtra("type"));
    }
}
