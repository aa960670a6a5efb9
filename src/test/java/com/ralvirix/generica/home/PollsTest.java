package com.ralvirix.generica.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvirix.core.Utilities;
import com.ralvirix.generica.AppDriver;
import com.ralvirix.generica.SplashActivityWithoutLogin;
import com.ralvirix.generica.databinding.ItemHistoryPollPenalBinding;
import com.ralvirix.generica.databinding.ItemHistoryPollTwoImageBinding;
import com.ralvirix.generica.databinding.ItemHistoryPollTwoImageFieldBinding;
import com.ralvirix.generica.timeline.HistoryAdapter;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Polls v2 on the home's live tab: a tap on an answer goes out as poll_answered2, and the
 * results the stand-in counts come back on the card; then the timing, vote limits and each poll
 * kind's own vote path.
 */
@RunWith(RobolectricTestRunner.class)
public class PollsTest {

    @Rule
    public Backend backend = new Backend();

    private HomeActivity home;
    private RecyclerView timeline;

    /** The poll timers tick on the looper's clock as on a device (Robolectric's stand-in never ticks). */
    @BeforeClass
    public static void realTimers() {
        System.setProperty("robolectric.useRealCountDownTimer", "true");
    }

    @AfterClass
    public static void shadowTimers() {
        System.clearProperty("robolectric.useRealCountDownTimer");
    }

    @After
    public void leaveTheApp() {
        AppDriver.leaveApp();
    }

    @Test
    public void aVoteOnTheLivePollComesBackAsTheCountedPercentages() {
        openLiveTab();

        tap(find(card("¿Quién hace el primer gol?"), "Messi"));

        AppDriver.waitUntil(() -> votes().size() == 1);
        assertEquals("poll-1", votes().get(0).get("pollId").getAsString());
        assertEquals("0", votes().get(0).get("answer").getAsString());
        // One seeded vote for each answer, and this one.
        assertTrue(text(card("¿Quién hace el primer gol?", "Voto enviado")).contains("Messi\n50%\nDi María\n25%\nOtro\n25%"));

        backend.polls.close("messi", "poll-1", 0);
        assertTrue(text(card("¿Quién hace el primer gol?", "¡Acertaste!")).contains("Messi\n50%\nDi María\n25%\nOtro\n25%"));
    }

    @Test
    public void votesAreTakenOnlyWhileThePollIsOpen() {
        openLiveTab();
        // The open poll's card is drawn and scrolled away: its row may show the next poll.
        card("¿Quién hace el primer gol?");
        AppDriver.waitUntil(() -> {
            timeline.scrollToPosition(timeline.getAdapter().getItemCount() - 1);
            return !text(timeline).contains("¿Quién hace el primer gol?");
        });
        long now = System.currentTimeMillis();
        backend.polls.open("messi", poll("over", null, "¿Quién sale primero?", "\"start\":" + (now - 120000) + ",\"countdown\":0,\"open\":60000"));
        backend.polls.open("messi", poll("later", null, "¿Quién patea el córner?", "\"countdown\":60000,\"open\":120000"));

        View later = card("¿Quién patea el córner?");
        assertTrue(text(later).matches("(?s).*Empieza en [56]\\d\n.*"));
        tap(find(later, "A"));
        tap(find(card("¿Quién sale primero?"), "A"));
        // The open poll's vote is the only one that goes out.
        tap(find(card("¿Quién hace el primer gol?"), "Otro"));
        AppDriver.waitUntil(() -> votes().size() >= 1);
        AppDriver.waitUntil(() -> text(card("¿Quién hace el primer gol?")).contains("Voto enviado"));
        assertEquals(1, votes().size());
        assertEquals("poll-1", votes().get(0).get("pollId").getAsString());
    }

    @Test
    public void aPollTakesOneVoteOrAsManyAsTheVotesLeft() {
        openLiveTab();
        // Two votes left of the consumable item, as the app keeps them.
        Utilities.saveStringToSharedPrefs(home, "messi", "vote", "2");
        JsonObject multi = poll("multi", null, "¿Cuántos goles hay?", "\"countdown\":0,\"open\":600000");
        multi.getAsJsonObject("data").addProperty("multivote", true);
        multi.getAsJsonObject("data").addProperty("consumableItem", "vote");
        backend.polls.open("messi", multi);

        // A second tap on a single-vote poll sends nothing, before or after its answer.
        View single = card("¿Quién hace el primer gol?");
        tap(find(single, "Messi"));
        tap(find(single, "Otro"));
        tap(find(card("¿Quién hace el primer gol?", "Voto enviado"), "Otro"));

        tap(find(card("¿Cuántos goles hay?"), "A"));
        AppDriver.waitUntil(() -> votes().size() == 2);
        tap(find(card("¿Cuántos goles hay?", "Voto enviado"), "B"));
        AppDriver.waitUntil(() -> votes().size() == 3);
        tap(find(card("¿Cuántos goles hay?", "Voto enviado"), "A"));
        // The vote of another open poll goes after any that the last tap could have sent.
        backend.polls.open("messi", poll("last", null, "¿Hay alargue?", "\"countdown\":0,\"open\":600000"));
        tap(find(card("¿Hay alargue?"), "B"));
        AppDriver.waitUntil(() -> votes().toString().contains("\"last\""));

        assertEquals("[poll-1/0, multi/0, multi/1, last/1]", picks());
        assertEquals("0", Utilities.loadStringFromSharedPrefs(home, "messi", "vote"));
    }

    @Test
    public void eachPollKindVotesThroughItsOwnAnswers() {
        openLiveTab();
        backend.polls.open("messi", poll("images", null, "¿Qué camiseta?", "\"countdown\":0,\"open\":600000"));
        backend.polls.open("messi", poll("two", "twoImage", "¿Figura?", "\"countdown\":0,\"open\":600000"));
        backend.polls.open("messi", poll("field", "twoImageField", "¿Qué arco?", "\"countdown\":0,\"open\":600000"));
        backend.polls.open("messi", poll("penal", "penal", "¿Dónde patea?", "\"countdown\":0,\"open\":600000"));

        // Image answers: a grid of the answers' images with their texts.
        tap(find(card("¿Qué camiseta?"), "B"));
        AppDriver.waitUntil(() -> votes().size() == 1);
        tap(binding(card("¿Figura?"), ItemHistoryPollTwoImageBinding.class).option1);
        AppDriver.waitUntil(() -> votes().size() == 2);
        tap(binding(card("¿Qué arco?"), ItemHistoryPollTwoImageFieldBinding.class).option0);
        AppDriver.waitUntil(() -> votes().size() == 3);
        // The right-hand zone of the goal.
        tap(binding(card("¿Dónde patea?"), ItemHistoryPollPenalBinding.class).option2);
        AppDriver.waitUntil(() -> votes().size() == 4);
        assertEquals("[images/1, two/1, field/0, penal/2]", picks());

        assertTrue(text(card("¿Qué camiseta?", "Voto enviado")).contains("A\n0%\nB\n100%"));
        assertTrue(text(card("¿Figura?", "Voto enviado")).contains("0%\n100%"));
        assertTrue(text(card("¿Qué arco?", "Voto enviado")).contains("100%\n0%"));
        ImageView right = binding(card("¿Dónde patea?", "Voto enviado"), ItemHistoryPollPenalBinding.class).option2;
        assertEquals(R.drawable.poll2_penal_dcha_seleccion_usuario, shadowOf(right.getDrawable()).getCreatedFromResId());
    }

    // The app, from the launcher to the live tab.

    private void openLiveTab() {
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent());
        home = (HomeActivity) AppDriver.follow();
        final ViewPager pager = home.findViewById(R.id.view_pager);
        AppDriver.waitUntil(() -> pager.getAdapter() != null);
        // Subscribed and synced: the clock the poll timers read.
        AppDriver.waitUntil(() -> backend.socket().orders("messi").toString().contains("sync_time"));
        AppDriver.waitUntil(() -> (timeline = findTimeline(home.getWindow().getDecorView())) != null
                && timeline.getAdapter().getItemCount() > 0);
    }

    /** A live poll card with answers A, B (with images) and, for a penalty, C and D. */
    private static JsonObject poll(String id, String type, String question, String timing) {
        String image = ",\"image\":{\"filename\":\"poll_answer_a\",\"basePath\":\"" + Backend.HOST + "media/\",\"ext\":\"png\"}";
        String answers = "penal".equals(type) ? "{\"text\":\"A\"},{\"text\":\"B\"},{\"text\":\"C\"},{\"text\":\"D\"}"
                : "{\"text\":\"A\"" + image + "},{\"text\":\"B\"" + image + "}";
        return new JsonParser().parse("{\"id\":\"h-" + id + "\",\"event\":\"sh_poll2\",\"tags\":[\"messi\"],"
                + "\"user\":{\"data\":{\"name\":\"Redacción Messi\"}},\"data\":{\"id\":\"" + id + "\","
                + (type == null ? "" : "\"type\":\"" + type + "\",") + "\"question\":\"" + question + "\","
                + "\"answers\":[" + answers + "],\"timing\":{" + timing + "}}}").getAsJsonObject();
    }

    private List<JsonObject> votes() {
        List<JsonObject> votes = new ArrayList<>();
        for (JsonObject order : backend.socket().orders("messi")) {
            if (order.get("name").getAsString().equals("poll_answered2")) {
                votes.add(order.getAsJsonArray("args").get(0).getAsJsonObject());
            }
        }
        return votes;
    }

    /** The votes sent, as pollId/answer. */
    private String picks() {
        List<String> picks = new ArrayList<>();
        for (JsonObject vote : votes()) {
            picks.add(vote.get("pollId").getAsString() + "/" + vote.get("answer").getAsString());
        }
        return picks.toString();
    }

    /** Scrolls the live timeline until a card shows each text, and returns the card's view. */
    private View card(String... texts) {
        final View[] found = new View[1];
        AppDriver.waitUntil(() -> {
            for (int i = 0; i < timeline.getChildCount(); i++) {
                boolean all = true;
                for (String text : texts) {
                    all &= find(timeline.getChildAt(i), text) != null;
                }
                if (all) {
                    found[0] = timeline.getChildAt(i);
                    return true;
                }
            }
            // Half a screen at a time, so each row passes through, empty banner rows too; from
            // the end, back to the top.
            View first = timeline.getChildAt(0);
            int top = first.getTop();
            timeline.scrollBy(0, timeline.getHeight() / 2);
            if (timeline.getChildAt(0) == first && first.getTop() == top) {
                timeline.scrollToPosition(0);
            }
            return false;
        });
        return found[0];
    }

    private <T> T binding(View card, Class<T> type) {
        return type.cast(((HistoryAdapter.HistoryAdapterViewHolder) timeline.getChildViewHolder(card)).binding);
    }

    /** Taps the view as a finger would: the nearest view that takes clicks gets it. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static RecyclerView findTimeline(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof HistoryAdapter && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findTimeline(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown TextView with exactly this text under the view. */
    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text under the view, one TextView a line. */
    private static String text(View view) {
        return AppDriver.visibleText(view);
    }
}
