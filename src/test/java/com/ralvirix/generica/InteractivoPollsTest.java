/*
 * Tests the v1 poll cards in two ways. First, cards from the history show the results the backend
 * stored. Second, polls the console pushes over the socket take one vote each through the control
 * that their type shows. openPoll builds and pushes a poll that opens at once. vote waits for the
 * poll's card and its running clock, taps an answer, and waits for the socket order that carries
 * it. Both tests open the live screen with empty parameters, which leaves out the stream and the
 * points.
 */
package com.ralvirix.generica;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.ralvirix.generica.InteractivoActivityTest.openAppOnce;
import static com.ralvirix.generica.InteractivoActivityTest.openLive;
import static com.ralvirix.generica.InteractivoActivityTest.showCard;
import static com.ralvirix.generica.InteractivoActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The v1 polls in the live screen: each kind takes a vote over the socket while it is open,
 * and shows the results the backend sent with it.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractivoPollsTest {

    /**
     * Stub backend whose socket is used both to push polls and to collect the votes the screen
     * sends back.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Image descriptor template for an answer. The %s is filled with the answer's letter.
     */
    private static final String IMAGE = "{\"filename\":\"poll_answer_%s\",\"basePath\":\"http://127.0.0.1:18089/media/\",\"ext\":\"png\",\"formats\":[\"medium\",\"small\"]}";

    /** The console opens a poll of this type for two minutes, from now. */
    private void openPoll(String id, String type, boolean images) {
        // Builds four answers that alternate "Opción a" and "Opción b". Every answer after the
        // first is prefixed with a comma. When images are on, each answer also gets its own image
        // object.
        String answers = "";
        for (String letter : new String[]{"a", "b", "a", "b"}) {
            answers += (answers.isEmpty() ? "" : ",") + "{\"text\":\"Opción " + letter + "\""
                    + (images ? ",\"image\":" + String.format(IMAGE, letter) : "") + "}";
        }
        // The poll starts at the current time with no countdown and stays open for 120000 ms. When
        // the type is null, the type field is left out and the card uses its default layout.
        JsonObject poll = new JsonParser().parse("{\"historyId\":\"h-" + id + "\",\"id\":\"" + id + "\",\"question\":\"Pregunta " + id + "\","
                + (type == null ? "" : "\"type\":\"" + type + "\",") + "\"answers\":[" + answers + "],"
                + "\"timing\":{\"start\":" + System.currentTimeMillis() + ",\"countdown\":0,\"open\":120000}}").getAsJsonObject();
        backend.socket().push("vivo", "sh_poll2", poll);
    }

    /** Waits for the poll's clock to run, then taps the second answer of what shows it. */
    private void vote(InteractivoActivity live, String id, int answers) throws Exception {
        // Waits for the pushed poll to reach the pager's history, found by its "h-" history id.
        AppDriver.waitUntil(() -> InteractivoActivityTest.items(live).toString().contains("\"h-" + id + "\""));
        final View card = showCard(live, "h-" + id);
        // Tapping before the clock text starts with "00:0" could hit a card that does not yet take
        // votes.
        AppDriver.waitUntil(() -> ((TextView) card.findViewById(R.id.txtPollClock)).getText().toString().startsWith("00:0"));
        // Only the list and grid ids are adapter views. They get an item click at position 1, the
        // second answer, which the orders must report as answer "1". Any other id is a single
        // answer view and is clicked directly.
        View list = answers == R.id.poll2_list_container || answers == R.id.gridResults ? card.findViewById(answers) : null;
        if (list != null) {
            AdapterView<?> options = (AdapterView<?>) list;
            options.performItemClick(options.getChildAt(1), 1, 0);
        } else {
            card.findViewById(answers).performClick();
        }
        // The vote counts as sent once any socket order names this poll id.
        AppDriver.waitUntil(() -> backend.socket().orders("vivo").toString().contains("\"pollId\":\"" + id + "\""));
    }

    /**
     * All five push-and-vote rounds run in one test against one live screen, so the orders
     * accumulate and are checked together at the end.
     */
    @Test
    public void eachPollKindTakesAVoteAndShowsItsResults() throws Exception {
        openAppOnce();
        final InteractivoActivity live = openLive("{}", false);
        AppDriver.waitUntil(() -> AppDriver.visibleText(live).contains("Arranca el segundo tiempo"));

        // Results as the backend sent them.
        assertTrue(texts(showCard(live, "v-poll-images")).contains("Voto enviado"));
        assertTrue(texts(showCard(live, "v-poll-images")).contains("Titular\n70%"));
        assertTrue(texts(showCard(live, "v-poll-penal")).contains("¡Acertaste!"));
        assertTrue(texts(showCard(live, "v-poll-field")).contains("35%\n65%"));
        assertTrue(texts(showCard(live, "v-poll-big")).contains("60%\n40%\n0%"));
        assertTrue(texts(showCard(live, "v-poll-nimage")).contains("Titular\n55%"));
        assertTrue(texts(showCard(live, "v-poll-nimage")).contains("No acertaste"));

        // Votes while open.
        openPoll("p-normal", null, false);
        vote(live, "p-normal", R.id.poll2_list_container);
        openPoll("p-nimage", null, true);
        vote(live, "p-nimage", R.id.gridResults);
        openPoll("p-two", "twoImage", true);
        vote(live, "p-two", R.id.option1);
        openPoll("p-penal", "penal", false);
        vote(live, "p-penal", R.id.option1);
        openPoll("p-big", "bigImage", true);
        vote(live, "p-big", R.id.gridResults);

        String orders = backend.socket().orders("vivo").toString();
        for (String id : new String[]{"p-normal", "p-nimage", "p-two", "p-penal", "p-big"}) {
            // Every order must begin with exactly this JSON prefix: the atcode, the poll id,
            // answer "1" as a string, and the start of the timing object with the client time.
            assertTrue(orders, orders.contains("{\"atcode\":\"vivo\",\"pollId\":\"" + id + "\",\"answer\":\"1\",\"timing\":{\"clientTime\":"));
        }
        // A single-vote poll, shown again, keeps the vote and takes no second one.
        View normal = showCard(live, "h-p-normal");
        // Shown again, the default poll still reads "Enviando tu voto…" from the earlier vote.
        assertTrue(texts(normal).contains("Enviando tu voto…"));
        int sent = backend.socket().orders("vivo").size();
        AdapterView<?> options = normal.findViewById(R.id.poll2_list_container);
        options.performItemClick(options.getChildAt(2), 2, 0);
        // An order that never comes cannot be waited for. So the test gives the screen half a
        // second, then checks that the order count has not grown.
        Thread.sleep(500);
        assertEquals(sent, backend.socket().orders("vivo").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImagePatternPollTakesTheAnswerWhoseZoneTheUserTouches() throws Exception {
        openAppOnce();
        final InteractivoActivity live = openLive("{}", false);
        AppDriver.waitUntil(() -> AppDriver.visibleText(live).contains("Arranca el segundo tiempo"));
        // Image template for the question picture and for each answer's zone picture. The %s is
        // filled with a name.
        String zone = "{\"filename\":\"pattern_%s\",\"basePath\":\"http://127.0.0.1:18089/media/\",\"ext\":\"png\",\"formats\":[\"small\"]}";
        backend.socket().push("vivo", "sh_poll2", new JsonParser().parse("{\"historyId\":\"h-p-zone\",\"id\":\"p-zone\","
                + "\"type\":\"imagePattern\",\"question\":\"¿Dónde pega?\",\"image\":" + String.format(zone, "goal") + ","
                + "\"answers\":[{\"text\":\"Arriba\",\"image\":" + String.format(zone, "top") + "},"
                + "{\"text\":\"Abajo\",\"image\":" + String.format(zone, "bottom") + "}],"
                + "\"timing\":{\"start\":" + System.currentTimeMillis() + ",\"countdown\":0,\"open\":120000}}"));
        AppDriver.waitUntil(() -> InteractivoActivityTest.items(live).toString().contains("\"h-p-zone\""));
        final View card = showCard(live, "h-p-zone");
        // The card is ready once its loading view is gone and its clock has started.
        AppDriver.waitUntil(() -> card.findViewById(R.id.loading).getVisibility() == View.GONE
                && ((TextView) card.findViewById(R.id.txtPollClock)).getText().toString().startsWith("00:0"));

        // A touch low on the picture picks the answer whose zone is there; OK sends it.
        View picture = card.findViewById(R.id.pollImageQuestion);
        long now = SystemClock.uptimeMillis();
        // Touches the middle of the picture at 90% of its height. This low touch should pick
        // "Abajo", the second answer, which is sent as answer "1".
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picture.getWidth() / 2f, picture.getHeight() * 0.9f, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, picture.getWidth() / 2f, picture.getHeight() * 0.9f, 0));
        assertEquals("Abajo", ((TextView) card.findViewById(R.id.pollSelection)).getText().toString());
        card.findViewById(R.id.selectionOK).performClick();
        AppDriver.waitUntil(() -> backend.socket().orders("vivo").toString().contains("\"pollId\":\"p-zone\",\"answer\":\"1\""));
    }
}
