/*
 * Runs as a single test that prints and draws screens instead of asserting. start builds one
 * launch intent, optionally with an atcode extra, and then takes one of three paths chosen by the
 * start.app property. show numbers each screen with the counter n carried through the path, so the
 * files sort in the order the screens were visited. Native graphics mode and the fixed qualifiers
 * give the drawings a real renderer and a set screen size.
 */
package com.ralvirix.generica;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvirix.generica.drawer.Drawer;
import com.ralvirix.generica.home.HomeActivity;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.os.Looper;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the backend stand-in and the launcher, follows the app
 * to the home and through each of its tabs, printing what each screen shows and drawing it to
 * target/screens/. Run with -Dtest=StartApp; extras of the launch intent come from
 * -Dstart.atcode. -Dstart.app=drawer starts the legacy splash instead, skips its login and opens
 * each section of the drawer app; -Dstart.app=onboarding shows the onboarding gate.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
public class StartApp {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void start() throws Exception {
        Intent launch = new Intent();
        String atcode = System.getProperty("start.atcode");
        // An empty property counts as unset, so no atcode extra is added.
        if (atcode != null && !atcode.isEmpty()) {
            launch.putExtra("atcode", atcode);
        }
        int n = 0;
        if ("drawer".equals(System.getProperty("start.app"))) {
            SplashActivity splash = AppDriver.launch(SplashActivity.class, launch);
            // The skip button serves both as the readiness signal and as the way into
            // MainActivity.
            AppDriver.waitUntil(splash.findViewById(R.id.saltear_login)::isShown);
            show(splash, n++);
            splash.findViewById(R.id.saltear_login).performClick();
            MainActivity main = (MainActivity) AppDriver.follow();
            ViewGroup rows = Drawer.open(main);
            // Rows without a btnItemMenu text view are passed over, so only menu entries are
            // selected and drawn.
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView row = rows.getChildAt(i).findViewById(R.id.btnItemMenu);
                if (row != null) {
                    Drawer.select(main, row.getText().toString());
                    // Forty rounds of 100 ms on the main looper advance four seconds of app time.
                    // The 40 ms sleeps give other threads about 1.6 seconds of real time, letting
                    // the section load before it is drawn.
                    for (int k = 0; k < 40; k++) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                        Thread.sleep(40);
                    }
                    show(main, n++);
                }
            }
            return;
        }
        if ("onboarding".equals(System.getProperty("start.app"))) {
            SplashActivityChoseAtcode gate = AppDriver.launch(SplashActivityChoseAtcode.class, launch);
            AppDriver.waitUntil(gate.findViewById(R.id.layoutLogin)::isShown);
            // Only the gate is drawn, so n stays 0.
            show(gate, n);
            return;
        }
        Activity screen = AppDriver.launch(SplashActivityWithoutLogin.class, launch);
        // Each screen from the launcher on is drawn before the test follows it to the next, until
        // HomeActivity is reached. The home itself is drawn per tab below.
        while (!(screen instanceof HomeActivity)) {
            show(screen, n++);
            screen = AppDriver.follow();
        }
        final ViewPager pager = screen.findViewById(R.id.view_pager);
        AppDriver.waitUntil(() -> pager.getAdapter() != null);
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            for (int k = 0; k < 40; k++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(40);
            }
            show(screen, n++);
            View tutorial = screen.findViewById(R.id.tutorial);
            // A visible tutorial overlay is tapped away, and the tab is drawn a second time
            // without it under the next number.
            if (tutorial.getVisibility() == View.VISIBLE) {
                tutorial.performClick();
                AppDriver.waitUntil(() -> tutorial.getVisibility() != View.VISIBLE);
                show(screen, n++);
            }
        }
    }

    private static void show(Activity screen, int n) throws Exception {
        // With n of 3 and the home, the name is 3-HomeActivity, giving
        // target/screens/3-HomeActivity.png.
        String name = n + "-" + screen.getClass().getSimpleName();
        System.out.println("=== " + name + " (" + screen.getTitle() + ")");
        System.out.print(AppDriver.visibleText(screen));
        AppDriver.snapshot(screen, new File("target/screens/" + name + ".png"));
    }
}
