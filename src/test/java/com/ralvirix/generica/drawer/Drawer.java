package com.ralvirix.generica.drawer;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvirix.generica.AppDriver;
import com.ralvirix.generica.MainActivity;
import com.ralvirix.generica.SplashActivity;
import com.ralvirix.messi.R;

/** Drives the legacy drawer app: the splash's skip, the side menu and its rows. */
public final class Drawer {

    private Drawer() {
    }

    /** The legacy splash of the app's atcode, skipped as a guest, into MainActivity. */
    public static MainActivity skipIntoMain() {
        SplashActivity splash = AppDriver.launch(SplashActivity.class, new Intent());
        View skip = splash.findViewById(R.id.saltear_login);
        AppDriver.waitUntil(skip::isShown);
        skip.performClick();
        return (MainActivity) AppDriver.follow();
    }

    /** The legacy splash of a user who signed in earlier and has teams: straight into MainActivity. */
    static MainActivity signedIntoMain() {
        AppDriver.launch(SplashActivity.class, new Intent());
        return (MainActivity) AppDriver.follow();
    }

    /** MainActivity of this atcode, as the other splashes start it. */
    static MainActivity main(String atcode) {
        // The metadata (and with it the session's user) as a splash loads it first.
        final boolean[] loaded = new boolean[1];
        com.ralvirix.core.Iamat.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getMetadataByAtcode(
                org.robolectric.RuntimeEnvironment.getApplication(), atcode, new com.ralvirix.core.Iamat.MetadataCallback() {
                    @Override
                    public void OnGetMetadataSuccess(com.ralvirix.core.models.Metadata metadata) {
                        loaded[0] = true;
                    }

                    @Override
                    public void OnError(retrofit.RetrofitError error) {
                        throw error;
                    }
                });
        AppDriver.waitUntil(() -> loaded[0]);
        return AppDriver.launch(MainActivity.class, new Intent().putExtra("atcodename", atcode));
    }

    /** Opens the side menu as the toolbar's menu button does and waits for its rows. */
    public static ViewGroup open(MainActivity main) {
        final ViewGroup rows = main.findViewById(R.id.containerItemMenu);
        // The first section shows before the user reaches for the menu.
        AppDriver.waitUntil(() -> title(main).length() > 0);
        AppDriver.waitUntil(() -> main.getSupportActionBar() != null && rows != null);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        AppDriver.waitUntil(() -> {
            if (rows.getChildCount() == 0) {
                main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
                // Where the slide does not run, the drawer as it ends.
                drawer.openDrawer(GravityCompat.START, false);
            }
            return rows.getChildCount() > 0;
        });
        return rows;
    }

    /** Taps the side menu's row of this title. */
    public static void select(MainActivity main, String title) {
        ViewGroup rows = open(main);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.btnItemMenu);
            if (row != null && title.contentEquals(row.getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The section's title in the toolbar. */
    static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.toolbar_text_view)).getText().toString();
    }

    /** Waits until the shown section holds this text. */
    static void waitForText(MainActivity main, String text) {
        try {
            AppDriver.waitUntil(() -> AppDriver.visibleText(main.findViewById(R.id.content_frame)).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in\n" + AppDriver.visibleText(main.findViewById(R.id.content_frame)));
        }
    }
}
