/*
 * Drives the app from the splash screen into HomeActivity as a signed-in user, then walks the
 * section tabs one by one and checks what each page shows or starts. The test sets the home field
 * first, because the helpers read it: select picks a tab by title and waits for its page to show a
 * text, and page finds the fragment the pager actually shows at a position. The Radio, Mapa, Web
 * and Reglamento pages are checked through the service intent, the activity intent or the WebView
 * load they produce.
 */
package com.ralvirix.generica.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.ralvirix.generica.AppDriver;
import com.ralvirix.generica.SplashActivityWithoutLogin;
import com.ralvirix.messi.R;
import com.ralvirix.generica.radio.service.RadioService;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The drawer app's section types as tabs of the home. */
@RunWith(RobolectricTestRunner.class)
public class SectionTabsTest {

    /**
     * A JUnit rule, so it wraps each test method on its own.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Set by the test right after launch; select and page dereference it, so they can only run
     * after that.
     */
    private HomeActivity home;

    /** Selects the tab of this title and waits until its page shows this text. */
    private void select(String title, String text) {
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        final ViewPager pager = home.findViewById(R.id.view_pager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are matched on the content description of their custom view, not on tab text,
            // so each tab checked before the match needs a custom view; contentEquals compares
            // against the CharSequence the view returns.
            if (title.contentEquals(tabs.getTabAt(i).getCustomView().getContentDescription())) {
                tabs.getTabAt(i).select();
                final int tab = i;
                // Because && binds tighter than ||, a null text means waiting only until the
                // pager's current item is this tab; otherwise the wait ends once the page's
                // visible text contains the given text.
                AppDriver.waitUntil(() -> pager.getCurrentItem() == tab && text == null
                        || AppDriver.visibleText(page(tab)).contains(text));
                return;
            }
        }
        // Reached only when no tab's description equals the title, so a missing section fails here
        // with its name instead of waiting.
        throw new AssertionError("no tab " + title);
    }

    private android.view.View page(int tab) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        // The item is used only for its class, which is compared with the fragments the manager
        // already holds.
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab);
        for (android.support.v4.app.Fragment shown : home.getSupportFragmentManager().getFragments()) {
            // Several pages can share a class; the pager leaves the menu visible only on its
            // current page, which picks that one among them.
            if (shown.getClass() == page.getClass() && shown.getView() != null && shown.isMenuVisible()) {
                return shown.getView();
            }
        }
        // An empty view when nothing matches yet, so visibleText yields no text and the wait keeps
        // polling rather than failing on null.
        return new android.view.View(home);
    }

    @Test
    public void eachSectionTypeShowsAsATab() {
        // Signed in as this user, so the Credencial page can show the user's email.
        backend.signIn("u-martina");
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent());
        home = (HomeActivity) AppDriver.follow();
        final ViewPager pager = home.findViewById(R.id.view_pager);
        AppDriver.waitUntil(() -> pager.getAdapter() != null);

        select("Perfil", "Argentina | Barcelona");
        select("Galeria", "Festejo en el Obelisco");
        select("Opinión", "¿Qué te pareció el partido?");
        select("Credencial", "martina@gomez.example");
        select("Acerca de", "La app oficial para seguir cada partido en vivo.");
        RadioService.isRunning = false; // as in a new process: the radio of an earlier test is not on
        select("Radio", "Messi");
        page(pager.getCurrentItem()).findViewById(R.id.ivPlay).performClick();
        java.util.List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        // The last service started is the one the play tap started; its radio URL extra must point
        // at the backend's media file.
        assertEquals(Backend.HOST + "media/radio.wav", started.get(started.size() - 1).getStringExtra(RadioService.URL_RADIO));
        select("Mapa", "Av. Figueroa Alcorta 7597");
        page(pager.getCurrentItem()).findViewById(R.id.btnGoToEvent).performClick();
        // The Mapa button starts a driving navigation intent to the event's coordinates.
        assertEquals("google.navigation:q=-34.5453,-58.4497&mode=d",
                shadowOf(home).getNextStartedActivity().getDataString());
        select("Web", null);
        WebView web = page(pager.getCurrentItem()).findViewById(R.id.webView);
        assertEquals(Backend.HOST + "pages/index.html", shadowOf(web).getLastLoadedUrl());
        // No text to wait for: the page loads its HTML later, through loadDataWithBaseURL, so the
        // wait below polls for that load instead.
        select("Reglamento", null);
        final WebView html = page(pager.getCurrentItem()).findViewById(R.id.webView);
        AppDriver.waitUntil(() -> shadowOf(html).getLastLoadDataWithBaseURL() != null
                && shadowOf(html).getLastLoadDataWithBaseURL().data.contains("Respetá al rival"));
    }
}
