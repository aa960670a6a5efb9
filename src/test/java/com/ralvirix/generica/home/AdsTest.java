/*
 * Opens HomeActivity for an atcode through the splash without login and observes ads from the
 * outside. For ad cards it reads the backend's per-ad hit counts; for interstitials and banners it
 * counts exact messages under the Ads log tag. Timeline checks scroll and poll until the cards are
 * bound, and the interstitial check drives tab changes one by one and compares the log count after
 * each.
 */
package com.ralvirix.generica.home;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.ralvirix.generica.AppDriver;
import com.ralvirix.generica.SplashActivityWithoutLogin;
import com.ralvirix.generica.databinding.ItemHistoryAdBinding;
import com.ralvirix.generica.post.DetalleActivity;
import com.ralvirix.generica.post.PostDetalleActivity;
import com.ralvirix.generica.post.model.PostDetalle;
import com.ralvirix.generica.timeline.HistoryAdapter;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ads: the live timeline's ad cards call their tracking URLs; the interstitial is asked for
 * at the frequency of the user's interactions and the post's banner where the atcode has ads. The
 * ad service answers "no ad".
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Runs after every test, whatever its result.
     */
    @After
    public void leaveTheApp() {
        AppDriver.leaveApp();
    }

    /**
     * Launches the splash with the atcode extra, follows into the HomeActivity it starts, and
     * waits for the pager's adapter so the tabs exist.
     */
    private HomeActivity openHome(String atcode) {
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent().putExtra("atcode", atcode));
        HomeActivity home = (HomeActivity) AppDriver.follow();
        final ViewPager pager = home.findViewById(R.id.view_pager);
        AppDriver.waitUntil(() -> pager.getAdapter() != null);
        return home;
    }

    /**
     * Ads with no hits have no entry in the map; they count as 0.
     */
    private int hits(String ad) {
        Integer hits = backend.push.adHits.get(ad);
        return hits == null ? 0 : hits;
    }

    /**
     * Counts log messages under the Ads tag that match exactly.
     */
    private static long adLogs(String message) {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void theLiveTimelinesAdCardsCallTheirTrackingUrlsWhenShownAndTheStoreAdWhenTapped() {
        HomeActivity home = openHome("messi");
        // find returns the first shown RecyclerView in the view tree, searching depth first.
        final RecyclerView timeline = find(home.getWindow().getDecorView(), RecyclerView.class);
        AppDriver.waitUntil(() -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() > 0);

        // Scrolled down the timeline: both ad cards show and are counted.
        AppDriver.waitUntil(() -> {
            // Scrolls 300 pixels on each poll until both ads have been shown and counted at least
            // once.
            timeline.scrollBy(0, 300);
            return hits("h-ad-link") > 0 && hits("h-ad-store") > 0;
        });

        // The store ad (no caption) is tapped: counted again, and the store opens.
        ItemHistoryAdBinding storeAd = null;
        // Walks adapter positions until it finds a link-ad holder whose caption is not visible,
        // which is the store ad.
        for (int i = 0; storeAd == null; i++) {
            timeline.scrollToPosition(i);
            // scrollToPosition lays the list out later, so the test waits for layout before asking
            // for the holder.
            AppDriver.waitUntil(() -> !timeline.isLayoutRequested());
            RecyclerView.ViewHolder holder = timeline.findViewHolderForAdapterPosition(i);
            if (holder instanceof HistoryAdapter.AdsLinkHistoryViewHolder
                    && ((ItemHistoryAdBinding) ((HistoryAdapter.AdsLinkHistoryViewHolder) holder).binding).imageText.getVisibility() != View.VISIBLE) {
                storeAd = (ItemHistoryAdBinding) ((HistoryAdapter.AdsLinkHistoryViewHolder) holder).binding;
            }
        }
        // The hit count before the tap; the tap must add exactly one.
        final int shown = hits("h-ad-store");
        storeAd.shMainImage.performClick();
        AppDriver.waitUntil(() -> hits("h-ad-store") == shown + 1);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.ralvirix.messi", store.getDataString());
    }

    @Test
    public void theInterstitialIsAskedForEverySecondTabChangeAndThePostsBannerWhereConfigured() {
        HomeActivity home = openHome("copa");
        AppDriver.waitUntil(() -> adLogs("interstitial /copa/interstitial: no ad") == 1);

        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // Alternates tabs 1, 0, 1, 0; after change n the ready check has been logged n/2 times,
        // that is 0, 1, 1, 2, so it runs on every second change.
        for (int change = 1; change <= 4; change++) {
            tabs.getTabAt(change % 2).select();
            assertEquals(change / 2, adLogs("interstitial /copa/interstitial ready: false"));
        }
        // None was loaded: a trigger asks for the interstitial again.
        AppDriver.waitUntil(() -> adLogs("interstitial /copa/interstitial: no ad") == 2);

        // A minimal post built from JSON with an empty body is enough to start the detail screen.
        PostDetalle post = new Gson().fromJson("{\"title\":\"La final\",\"detail\":\"Domingo\",\"time\":1765000000000,"
                + "\"body\":\"\"}", PostDetalle.class);
        final Activity detail = AppDriver.launch(PostDetalleActivity.class, DetalleActivity.getCallingIntent(home, "copa", post));
        AppDriver.waitUntil(() -> adLogs("banner /copa/news: no ad") == 1);
        // Even with no ad served, the container stays visible and holds a PublisherAdView.
        ViewGroup banner = detail.findViewById(R.id.ads_container);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof PublisherAdView);
    }

    /**
     * Depth-first search that returns the first shown view of the type; a hidden match is skipped,
     * but its children are still searched.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
