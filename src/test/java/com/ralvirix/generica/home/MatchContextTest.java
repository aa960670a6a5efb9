package com.ralvirix.generica.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ralvirix.generica.AppDriver;
import com.ralvirix.generica.InteractivoVerticalActivity;
import com.ralvirix.generica.SplashActivityWithoutLogin;
import com.ralvirix.generica.matches.ShowMatchFragment;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The match context of the home: the "Partido" tab's match header over its timeline, kept
 * up to date by the socket's change_context, and the full-screen timeline the section opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchContextTest {

    private static final long MINUTE = 60000;

    @Rule
    public Backend backend = new Backend();

    private View match;

    private void openMatchTab() {
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent());
        final HomeActivity home = (HomeActivity) AppDriver.follow();
        final ViewPager pager = home.findViewById(R.id.view_pager);
        AppDriver.waitUntil(() -> pager.getAdapter() != null);
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(8).select();
        AppDriver.waitUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof ShowMatchFragment) {
                    match = f.getView();
                }
            }
            return match != null && FansTabTest.text(match).contains("ARG");
        });
        AppDriver.waitUntil(() -> backend.socket().connected("messi"));
    }

    /** The context's one match, of this type, score and phase (null: no phase) or schedule. */
    private void changeContext(String type, int score1, int score2, String phase, Long schedule) {
        JsonArray matches = new JsonParser().parse("[{\"type\":\"" + type + "\",\"data\":{\"visible\":true,"
                + "\"stadium\":\"Monumental\",\"schedule\":" + schedule + ",\"phase\":" + phase + ","
                + "\"team1\":{\"name\":\"ARG\",\"score\":" + score1 + "},"
                + "\"team2\":{\"name\":\"FCB\",\"score\":" + score2 + "}}}]").getAsJsonArray();
        backend.changeContext("messi", matches);
    }

    private String shown(int id) {
        TextView view = match.findViewById(id);
        return view.isShown() ? view.getText().toString() : "";
    }

    @Test
    public void theMatchTabShowsScoreAndClockAndFollowsChangeContext() {
        openMatchTab();
        // The stand-in's match: 1-0 at half time, its clock stopped at 45 minutes; the newest
        // card of the timeline below.
        AppDriver.waitUntil(() -> FansTabTest.text(match).contains("¿Qué arco elige el capitán?"));
        AppDriver.waitUntil(() -> shown(R.id.tvMatchTime).equals("45 : 00"));
        assertEquals("1", shown(R.id.localTeamScore));
        assertEquals("0", shown(R.id.visitorTeamScore));
        assertEquals("Entretiempo", shown(R.id.tvMatchStatus));

        // The tab's item has no ads: its timeline, scrolled to six cards and more, has no banner row.
        final RecyclerView cards = LiveTabTest.find(match, RecyclerView.class);
        AppDriver.waitUntil(() -> {
            cards.scrollBy(0, 300);
            return cards.getAdapter().getItemCount() >= 6;
        });
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            assertNotEquals(22, cards.getAdapter().getItemViewType(i));
        }

        // Full time, 2-1: the second half started at 45 minutes (offset) and ended 45 later.
        changeContext("finished", 2, 1, "{\"label\":\"Final\",\"start\":1765003600000,\"offset\":"
                + (-45 * MINUTE) + ",\"end\":" + (1765003600000L + 45 * MINUTE) + "}", null);
        AppDriver.waitUntil(() -> shown(R.id.tvMatchTime).equals("90 : 00"));
        assertEquals("2", shown(R.id.localTeamScore));
        assertEquals("1", shown(R.id.visitorTeamScore));
        assertEquals("Final", shown(R.id.tvMatchStatus));
    }

    @Test
    public void theMatchSectionOpensTheFullScreenTimelineUnderTheLiveScore() {
        openMatchTab();

        // As the drawer app does, opening the section opens its first match's timeline on top.
        final InteractivoVerticalActivity timeline = (InteractivoVerticalActivity) AppDriver.follow();
        AppDriver.waitUntil(() -> AppDriver.visibleText(timeline).contains("\n¿Qué arco elige el capitán?\n"));
        assertTrue(AppDriver.visibleText(timeline).startsWith("INTERACTIVO\nARG\n1\n-\n0\nFCB\n"));

        // Its scoreboard follows change_context too.
        changeContext("live", 2, 1, null, null);
        AppDriver.waitUntil(() -> AppDriver.visibleText(timeline).startsWith("INTERACTIVO\nARG\n2\n-\n1\nFCB\n"));
    }

    @Test
    public void theClockRunsWhileLiveAndCountsDownToTheNextMatch() {
        openMatchTab();

        // A phase without an end runs from its start: 12 minutes in.
        long now = System.currentTimeMillis();
        changeContext("live", 0, 0, "{\"label\":\"2T\",\"start\":" + (now - 12 * MINUTE) + "}", null);
        AppDriver.waitUntil(() -> shown(R.id.tvMatchTime).startsWith("12 : "));
        assertEquals("2T", shown(R.id.tvMatchStatus));

        // A day or more ahead: days, hours and minutes; then under a day: hours, minutes, seconds.
        changeContext("next", 0, 0, null, now + 24 * 60 * MINUTE + 62 * MINUTE + 30000);
        AppDriver.waitUntil(() -> shown(R.id.count_down_label_1).equals("días"));
        assertEquals("01 01 02", shown(R.id.tvDay) + " " + shown(R.id.tvHour) + " " + shown(R.id.tvMin));
        assertEquals("", shown(R.id.tvMatchTime));
        assertEquals("", shown(R.id.localTeamScore));

        changeContext("next", 0, 0, null, now + 62 * MINUTE + 30000);
        AppDriver.waitUntil(() -> shown(R.id.count_down_label_1).equals("horas"));
        assertEquals("min seg", shown(R.id.count_down_label_2) + " " + shown(R.id.count_down_label_3));
        assertEquals("01 02", shown(R.id.tvDay) + " " + shown(R.id.tvHour));
    }
}
