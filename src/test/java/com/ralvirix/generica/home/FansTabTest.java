/*
 * Enters HomeActivity from the splash without login, selects the second tab, and finds the fans
 * fragment's view among the fragment manager's fragments, polling until its timeline has loaded.
 * It then checks the header's text and that tapping the hashtag subtitle starts a plain-text share
 * holding only the hashtag.
 */
package com.ralvirix.generica.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvirix.generica.AppDriver;
import com.ralvirix.generica.SplashActivityWithoutLogin;
import com.ralvirix.generica.fragment.InteractivoFansFragment;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fans tab of the home: the timeline of the cards tagged for the fans under a title and
 * a hashtag that the user shares.
 */
@RunWith(RobolectricTestRunner.class)
public class FansTabTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void theFansTabShowsTheFansCardsAndSharesItsHashtag() {
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent());
        final HomeActivity home = (HomeActivity) AppDriver.follow();
        final ViewPager pager = home.findViewById(R.id.view_pager);
        AppDriver.waitUntil(() -> pager.getAdapter() != null);
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();

        // The newest card tagged "fans" is the Instagram post, though newer cards exist.
        final View[] fans = new View[1];
        // The fragment is searched again on each poll, and the wait ends only when its view exists
        // and its card has loaded.
        AppDriver.waitUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof InteractivoFansFragment) {
                    fans[0] = f.getView();
                }
            }
            return fans[0] != null && text(fans[0]).contains("Día de partido");
        });
        // The header comes first, one item per line: the invitation, the hashtag, then the title.
        assertTrue(text(fans[0]).startsWith("Compartí tu foto con el hashtag\n#VamosMessi\nClub Fans\n"));

        fans[0].findViewById(R.id.subtitle).performClick();
        // The share intent is read from the activity's shadow rather than followed.
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("#VamosMessi", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Short alias for AppDriver.visibleText, used by this test.
     */
    static String text(View view) {
        return AppDriver.visibleText(view);
    }
}
