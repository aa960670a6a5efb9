package com.ralvirix.ads.presenter;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ralvirix.generica.AppDriver;
import com.ralvirix.generica.SplashActivityWithoutLogin;
import com.ralvirix.generica.databinding.ItemHistoryAdBinding;
import com.ralvirix.generica.timeline.HistoryAdapter;
import com.ralvirix.generica.home.HomeActivity;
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
 * Ads (J43): the interstitial asked for at the frequency of the user's interactions, banners, and
 * the ad cards' tracking URLs. The ad service answers "no ad".
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public Backend backend = new Backend();

    @After
    public void leaveTheApp() {
        AppDriver.leaveApp();
    }

    private HomeActivity openHome(String atcode) {
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent().putExtra("atcode", atcode));
        HomeActivity home = (HomeActivity) AppDriver.follow();
        final ViewPager pager = home.findViewById(R.id.view_pager);
        AppDriver.waitUntil(() -> pager.getAdapter() != null);
        return home;
    }

    private static long adLogs(String message) {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals(message)).count();
    }

    private int hits(String ad) {
        Integer hits = backend.push.adHits.get(ad);
        return hits == null ? 0 : hits;
    }

    @Test
    public void theInterstitialIsAskedForEverySecondTabChangeAndBannersShowOnlyWhereConfigured() {
        HomeActivity home = openHome("copa");
        AppDriver.waitUntil(() -> adLogs("interstitial /copa/interstitial: no ad") == 1);

        TabLayout tabs = home.findViewById(R.id.tab_layout);
        for (int change = 1; change <= 4; change++) {
            tabs.getTabAt(change % 2).select();
            assertEquals(change / 2, adLogs("interstitial /copa/interstitial ready: false"));
        }

        // copa has a news slot: its banner asks for an ad; messi has no ads: the container hides.
        FrameLayout copaBanner = new FrameLayout(home);
        new BannerController(home).setAtcode("copa").setAdSize("320x50").loadBanner(copaBanner);
        FrameLayout messiBanner = new FrameLayout(home);
        new BannerController(home).setAtcode("messi").setAdSize("320x50").loadBanner(messiBanner);
        AppDriver.waitUntil(() -> adLogs("banner /copa/news [320x50]: no ad") == 1 && messiBanner.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, copaBanner.getVisibility());
        assertTrue(copaBanner.getChildAt(0) instanceof PublisherAdView);
    }

    @Test
    public void theTimelinesAdCardsCallTheirTrackingUrlWhenShownAndTheStoreAdAgainWhenTapped() {
        HomeActivity home = openHome("messi");
        final RecyclerView timeline = find(home.getWindow().getDecorView(), RecyclerView.class);
        AppDriver.waitUntil(() -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() > 0);

        // Scrolled card by card: the store ad is on the first page, the link ad on the next.
        final int[] position = {0};
        AppDriver.waitUntil(() -> {
            position[0] = Math.min(position[0] + 1, timeline.getAdapter().getItemCount() - 1);
            timeline.scrollToPosition(position[0]);
            return hits("h-ad-link") > 0 && hits("h-ad-store") > 0;
        });
        // Back to the store ad, the one without a caption.
        final ItemHistoryAdBinding[] storeAd = new ItemHistoryAdBinding[1];
        AppDriver.waitUntil(() -> {
            storeAd[0] = storeAd(timeline);
            if (storeAd[0] == null) {
                timeline.scrollToPosition(position[0] = Math.max(position[0] - 1, 0));
            }
            return storeAd[0] != null;
        });
        final long settled = System.currentTimeMillis() + 500;
        AppDriver.waitUntil(() -> System.currentTimeMillis() > settled);

        // Its tap counts again and opens the store.
        final int shown = hits("h-ad-store");
        storeAd[0].shMainImage.performClick();
        AppDriver.waitUntil(() -> hits("h-ad-store") == shown + 1);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.ralvirix.messi", store.getDataString());
    }

    private static ItemHistoryAdBinding storeAd(RecyclerView timeline) {
        for (int i = 0; i < timeline.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = timeline.getChildViewHolder(timeline.getChildAt(i));
            if (holder instanceof HistoryAdapter.AdsLinkHistoryViewHolder) {
                ItemHistoryAdBinding ad = (ItemHistoryAdBinding) ((HistoryAdapter.AdsLinkHistoryViewHolder) holder).binding;
                if (ad.imageText.getVisibility() != View.VISIBLE) {
                    return ad;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
