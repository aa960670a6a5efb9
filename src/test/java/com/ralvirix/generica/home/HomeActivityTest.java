/*
 * Robolectric tests of HomeActivity, reached through SplashActivityWithoutLogin. They cover its
 * tabs, titles, toolbar colour and tutorial, a section link in the launch intent, and the live
 * socket the Backend rule exposes. Each test must call openHome first, because it sets the home
 * and tabs fields that select and the assertions use. The launch intent's extras steer the home:
 * sectionURI picks the starting tab, and the notification extras make the home send the push's
 * tracking id over the socket.
 */
package com.ralvirix.generica.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvirix.generica.AppDriver;
import com.ralvirix.generica.SplashActivityWithoutLogin;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The tabbed home and its live socket, opened from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public Backend backend = new Backend();

    private HomeActivity home;
    private TabLayout tabs;

    /**
     * Stores home and tabs; tabs is read only after the pager has an adapter.
     */
    private void openHome(Intent launch) {
        AppDriver.launch(SplashActivityWithoutLogin.class, launch);
        home = (HomeActivity) AppDriver.follow();
        final ViewPager pager = home.findViewById(R.id.view_pager);
        AppDriver.waitUntil(() -> pager.getAdapter() != null);
        tabs = home.findViewById(R.id.tab_layout);
    }

    /**
     * Selects the tab, then waits on the pager, so later assertions see the chosen tab's page.
     */
    private void select(int tab) {
        tabs.getTabAt(tab).select();
        final ViewPager pager = home.findViewById(R.id.view_pager);
        AppDriver.waitUntil(() -> pager.getCurrentItem() == tab);
    }

    @Test
    public void theHomeShowsEachTabWithItsScreenColourAndTutorial() {
        openHome(new Intent());

        // Eighteen menu items are included; the current event comes first.
        assertEquals(18, tabs.getTabCount());
        assertEquals("En vivo", home.getTitle().toString());
        final View tutorial = home.findViewById(R.id.tutorial);
        AppDriver.waitUntil(() -> tutorial.getVisibility() == View.VISIBLE);
        tutorial.performClick();
        AppDriver.waitUntil(() -> tutorial.getVisibility() == View.GONE);

        select(3);
        AppDriver.waitUntil(() -> AppDriver.visibleText(home).contains("Diego Fernández"));
        assertEquals("Ranking", home.getTitle().toString());
        View toolbar = home.findViewById(R.id.toolbar);
        assertEquals(Color.parseColor("#EF6C00"), ((ColorDrawable) toolbar.getBackground()).getColor());

        // A tutorial shows once per atcode.
        select(0);
        assertEquals(View.GONE, tutorial.getVisibility());
    }

    @Test
    public void aSectionLinkOpensItsTab() {
        openHome(new Intent().putExtra("sectionURI", "iamat://messi/ranking"));

        // No tab is selected here: the extra alone must put the pager on tab 3, the same ranking
        // tab the first test reaches with select(3).
        assertEquals(3, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("Ranking", home.getTitle().toString());
    }

    @Test
    public void theLiveSocketDeliversAPushedCardAndCountsItOnTheLiveTab() {
        openHome(new Intent().putExtra("isfromNotification", true).putExtra("trackingId", "push-7"));

        // Subscribed, synced, then the push's tracking id goes back as "stats".
        AppDriver.waitUntil(() -> backend.socket().connected("messi"));
        AppDriver.waitUntil(() -> backend.socket().orders("messi").toString().contains("push-7"));

        select(3);
        // The card's history.time is the current time in milliseconds, and its id appears both as
        // historyId and as history.id.
        JsonObject card = new JsonParser().parse("{\"historyId\":\"live-1\",\"text\":\"Gol de Messi\","
                + "\"history\":{\"id\":\"live-1\",\"time\":" + System.currentTimeMillis() + ",\"tags\":[]}}").getAsJsonObject();
        backend.socket().push("messi", "sh_text_command", card);

        final TextView unread = tabs.getTabAt(0).getCustomView().findViewById(R.id.tvCantidadHistoriaNoLeida);
        // The card arrives while tab 3 is selected, so the live tab's unread counter must read 1.
        AppDriver.waitUntil(() -> unread.isShown() && unread.getText().toString().equals("1"));

        select(0);
        // The card may be the first line after the title, or a line anywhere with line breaks on
        // both sides; either match counts as listed.
        AppDriver.waitUntil(() -> AppDriver.visibleText(home).startsWith("En vivo\nGol de Messi")
                || AppDriver.visibleText(home).contains("\nGol de Messi\n"));
        // Once the live tab is open, its counter container is GONE.
        assertEquals(View.GONE, tabs.getTabAt(0).getCustomView().findViewById(R.id.contador).getVisibility());
    }
}
