/*
 * Robolectric tests that drive the home from the splash launch into its feed tabs, checking what
 * the views show against what the Backend rule serves. openTab launches the splash activity and
 * takes the HomeActivity that follows. Once the pager has an adapter, it selects a tab of
 * R.id.tab_layout. tap and find walk the decor view tree to click a visible text the way a user
 * would. The first test sets a Facebook access token, and logOutOfFacebook clears it after each
 * test. The third test also hosts NewsFeedFragment in a bare AppCompatActivity to check how a
 * failed load ends.
 */
package com.ralvirix.generica.home;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.FacebookLogins;
import com.ralvirix.generica.AppDriver;
import com.ralvirix.generica.NoticiasDetalleActivity;
import com.ralvirix.generica.SplashActivityWithoutLogin;
import com.ralvirix.generica.fragment.NewsFeedFragment;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home's feed tabs: the combined feed and the YouTube list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FeedTabsTest {

    @Rule
    public Backend backend = new Backend();

    /** The Facebook SDK's login outlives the test's application: the user logs out. */
    @After
    public void logOutOfFacebook() {
        // Skips the reset when the SDK has not been initialized.
        if (FacebookSdk.isInitialized()) {
            // Setting null clears the login, so a test that expects no Facebook login, such as the
            // third, does not inherit one from an earlier test.
            AccessToken.setCurrentAccessToken(null);
        }
    }

    /**
     * position is a tab index of R.id.tab_layout; in these tests 2 opens the combined feed and 5
     * the YouTube list.
     */
    private HomeActivity openTab(int position) {
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent());
        // The cast throws ClassCastException if the activity that follows the splash is not a
        // HomeActivity.
        final HomeActivity home = (HomeActivity) AppDriver.follow();
        final ViewPager pager = home.findViewById(R.id.view_pager);
        // Tabs are selected only after the pager has an adapter, so there are pages to move to.
        AppDriver.waitUntil(() -> pager.getAdapter() != null);
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Returns only once the pager's current item equals position, so callers read the chosen
        // tab's page and not the one shown before.
        AppDriver.waitUntil(() -> pager.getCurrentItem() == position);
        return home;
    }

    /** Taps the shown view that holds this text, as a finger would: its nearest clickable parent. */
    static void tap(Activity activity, String text) {
        // Text can appear only after loading, so the lookup is awaited first; find then runs again
        // because the lambda's result is not kept.
        AppDriver.waitUntil(() -> find(activity.getWindow().getDecorView(), text) != null);
        View view = find(activity.getWindow().getDecorView(), text);
        // Precondition: the text view or one of its ancestors is clickable, because the climb has
        // no stop at the root.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * text. A view that is not VISIBLE is pruned with its whole subtree, so text inside INVISIBLE
     * or GONE containers is never found.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view runs the loop zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theCombinedFeedListsEachFeedAndANewsItemOpensAndIsShared() {
        // The SDK starts with the process (its init provider) and the user signed in with Facebook
        // earlier.
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // A current token is set before the home opens, so this test starts logged in, unlike the
        // third test, which sees the login container.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-user-token", "100000000000001", "fb-user",
                null, null, null, null, null, null));
        // Tab 2 of the home is the combined feed; its inner R.id.tabLayout, not tab_layout,
        // switches between the feeds it combines.
        final HomeActivity home = openTab(2);
        final TabLayout feeds = home.findViewById(R.id.tabLayout);

        AppDriver.waitUntil(() -> AppDriver.visibleText(home).contains("Gracias por el aguante de siempre"));
        assertTrue(AppDriver.visibleText(home).contains("Messi Oficial actualizó su foto de portada."));

        feeds.getTabAt(1).select();
        AppDriver.waitUntil(() -> AppDriver.visibleText(home).contains("#Messi entrena con el grupo"));
        String tweets = AppDriver.visibleText(home);
        // Comparing indexOf values checks which tweet is shown above the other; the tweet asserted
        // absent is one this feed must not list.
        assertTrue(tweets.indexOf("#Messi entrena con el grupo") < tweets.indexOf("Qué golazo de #Messi anoche"));
        assertFalse(tweets.contains("Hoy llueve en Rosario"));

        feeds.getTabAt(3).select();
        AppDriver.waitUntil(() -> AppDriver.visibleText(home).contains("Gol 4 de la temporada"));

        // Inner tab 2 is the news list; tapping an item must start NoticiasDetalleActivity, which
        // then shows that item's body.
        feeds.getTabAt(2).select();
        AppDriver.waitUntil(() -> AppDriver.visibleText(home).contains("Messi & la Scaloneta vuelven a entrenar"));
        tap(home, "Récord de goles en la temporada");
        final Activity detail = AppDriver.follow();
        assertEquals(NoticiasDetalleActivity.class, detail.getClass());
        AppDriver.waitUntil(() -> AppDriver.visibleText(detail).contains("Con el doblete del domingo llegó a 40."));

        detail.findViewById(R.id.btn_share).performClick();
        // A one-element array lets the lambda store the intent it found, since captured locals
        // must be effectively final; getNextStartedActivity consumes the intent it returns, so it
        // is read only once.
        final Intent[] shared = new Intent[1];
        AppDriver.waitUntil(() -> (shared[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, shared[0].getAction());
        // The share text is the item's title, then " - ", then its link: Backend.HOST followed by
        // noticias/record.
        assertEquals("Récord de goles en la temporada - " + Backend.HOST + "noticias/record", shared[0].getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theYoutubeTabShowsTheFeaturedVideoLoadsEachNextPageAndPlaysAVideo() {
        // Tab 5 is the YouTube list: the featured video and a first page that stops before "Gol
        // 4".
        final HomeActivity home = openTab(5);

        AppDriver.waitUntil(() -> AppDriver.visibleText(home).contains("Gol 3 de la temporada"));
        assertTrue(AppDriver.visibleText(home).contains("La final completa: Argentina campeón"));
        assertFalse(AppDriver.visibleText(home).contains("Gol 4 de la temporada"));

        // Each "Ver más videos" tap loads the next page; after the second tap the button must be
        // gone.
        tap(home, "Ver más videos");
        AppDriver.waitUntil(() -> AppDriver.visibleText(home).contains("Gol 6 de la temporada"));
        tap(home, "Ver más videos");
        AppDriver.waitUntil(() -> AppDriver.visibleText(home).contains("Gol 7 de la temporada"));
        String list = AppDriver.visibleText(home);
        // Equal first and last indexes mean the text occurs exactly once, so no page was appended
        // twice.
        assertEquals(list.indexOf("Gol 4 de la temporada"), list.lastIndexOf("Gol 4 de la temporada"));
        assertFalse(list.contains("Ver más videos"));

        // This device has no YouTube app: the video opens at its watch page.
        tap(home, "Gol 2 de la temporada");
        // Read right after the tap with no wait, so the play intent must already have started when
        // the click returns.
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://www.youtube.com/watch?v=yt-gol-2", play.getDataString());
    }

    @Test
    public void aFeedThatCannotBeReadAsksForTheLoginThatLoadsItOrStopsLoading() {
        // Without a Facebook login the page's feed is refused, and the login shows instead.
        final HomeActivity home = openTab(2);
        // The null check comes first because the login container may not be inflated yet.
        AppDriver.waitUntil(() -> home.findViewById(R.id.facebook_login_container) != null
                && home.findViewById(R.id.facebook_login_container).isShown());

        // The user signs in there: Facebook's login screen answers the home, and the feed loads.
        home.findViewById(R.id.facebook_login_container).findViewById(R.id.facebook_login).performClick();
        // The login button started Facebook's login screen for a result; its intent is kept so the
        // answer goes back to that same request.
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        // FacebookLogins.loggedIn builds the result data of a successful login with this token,
        // whose application id is the running SDK's own.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, FacebookLogins.loggedIn(login,
                new AccessToken("fb-user-token", FacebookSdk.getApplicationId(), "fb-user", null, null, null, null, null, null)));
        AppDriver.waitUntil(() -> AppDriver.visibleText(home).contains("Gracias por el aguante de siempre"));

        // A news feed the host does not have: the spinner stops over the placeholder.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be found right after.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewsFeedFragment.newInstance(Backend.HOST + "feeds/nadie")).commitNow();
        final View spinner = host.findViewById(R.id.pbLoading);
        // The feed URL is a path the backend does not serve; the spinner going GONE while the
        // placeholder shows marks that loading stopped.
        AppDriver.waitUntil(() -> spinner.getVisibility() == View.GONE);
        assertTrue(host.findViewById(R.id.ivPlaceHolder).isShown());
    }
}
