/*
 * Runs MainActivity against the Backend rule's data and checks the side menu's rows and the
 * section that a row switches to. In one test the guest skips the splash into MainActivity; in the
 * other a signed-in user starts MainActivity for another atcode. Each test goes through the Drawer
 * helpers, which wait until the menu has rows before tapping one, and then compares the toolbar
 * title.
 */
package com.ralvirix.generica.drawer;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvirix.generica.MainActivity;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The legacy splash's skip into MainActivity, its side menu and the sections it switches to. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * A JUnit rule, so each test gets a fresh Backend; any signIn on it happens before the
     * activity starts.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void theSkippedSplashOpensTheDrawerAppWhoseMenuSwitchesToAFeed() {
        MainActivity main = Drawer.skipIntoMain();
        // The atcode's current event is its first section.
        com.ralvirix.generica.AppDriver.waitUntil(() -> Drawer.title(main).equals("EN VIVO"));

        ViewGroup rows = Drawer.open(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.btnItemMenu)).getText().toString());
        }
        // The rows are compared as one joined string, so both their order and their titles matter;
        // one row more, one row fewer or a swapped row fails the test.
        assertEquals("[En vivo, Fans, Noticias, Ranking, Perfil, Videos, Galeria, Web, Partido, Radio, Mapa, Opinión,"
                + " Credencial, Acerca de, Reglamento, Tienda, Juego, Entradas]", titles.toString());

        Drawer.select(main, "Videos");
        Drawer.waitForText(main, "Gol 1 de la temporada");
        assertEquals("VIDEOS", Drawer.title(main));
    }

    @Test
    public void aModuleSectionOpensFromTheDrawer() {
        backend.signIn("u-sofia");
        // Drawer.main waits for this atcode's metadata before it launches MainActivity with that
        // atcode, as a splash would.
        MainActivity main = Drawer.main("encuentro");
        Drawer.select(main, "Oradores");
        Drawer.waitForText(main, "Carla Méndez");
        assertEquals("ORADORES", Drawer.title(main));
    }
}
