/*
 * Checks a videos_tedx tab end to end: opened with the "copa" atcode, the third tab lists talks
 * grouped under one tab per event, and the toolbar search filters them by speaker. Tapping a
 * result opens VideoDetalleActivity, whose comment button leads to CommentActivity; that activity
 * is launched and its result handed back by hand, since the test drives each activity itself.
 * Sharing needs external storage mounted and a media store provider registered, and a related talk
 * then opens its own detail with its own comments. The tall screen qualifier lets the lists lay
 * out more rows at once, so their texts can appear in the visible text.
 */
package com.ralvirix.generica.home;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.ralvirix.generica.AppDriver;
import com.ralvirix.generica.CommentActivity;
import com.ralvirix.generica.SplashActivityWithoutLogin;
import com.ralvirix.generica.VideoDetalleActivity;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The talks of a videos_tedx tab: grouped by event, searched by speaker, and a talk's detail
 * with its player, related talks, comments and share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TalksTabTest {

    /**
     * A JUnit rule, so it wraps this test method.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void talksGroupBySpeakerSearchAndATalkShowsItsPlayerRelatedTalksAndComments() {
        // The atcode extra selects which app content the splash screen loads; "copa" is the one
        // with the talks tab.
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent().putExtra("atcode", "copa"));
        final HomeActivity home = (HomeActivity) AppDriver.follow();
        final ViewPager pager = home.findViewById(R.id.view_pager);
        AppDriver.waitUntil(() -> pager.getAdapter() != null);
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(2).select();

        // The talks arrive after the tab is selected, so the test waits for one of them before
        // reading the whole list.
        AppDriver.waitUntil(() -> AppDriver.visibleText(home).contains("Cómo se arma un equipo"));
        // One tab per event, each page with its talks.
        assertTrue(AppDriver.visibleText(home).contains("Copa 2023\nCopa 2024\nCómo se arma un equipo\nLionel Scaloni\n"
                + "La pelota parada\nPablo Aimar\nEntrenar la cabeza\nAna Pérez\nDatos en el fútbol\nLionel Scaloni\n"));

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_item_search).getActionView();
        // Passing false sets the query without submitting it, so the filtering has to happen as
        // the query text changes.
        search.setQuery("scaloni", false);
        AppDriver.waitUntil(() -> AppDriver.visibleText(home).contains("Datos en el fútbol"));
        // A talk by another speaker must be gone from the results.
        assertFalse(AppDriver.visibleText(home).contains("La pelota parada"));
        // Clearing the search shows the events again, without the results over them.
        search.setQuery("", false);
        AppDriver.waitUntil(() -> AppDriver.visibleText(home).contains("La pelota parada"));
        // The results list itself is hidden, not just emptied, once the query is blank.
        assertEquals(View.GONE, home.findViewById(R.id.videoListSearch).getVisibility());
        search.setQuery("scaloni", false);
        // Searching again before the tap, so the talk is tapped from the search results.
        AppDriver.waitUntil(() -> !AppDriver.visibleText(home).contains("La pelota parada"));

        FeedTabsTest.tap(home, "Datos en el fútbol");
        // follow returns the activity the tap started, here the talk's detail.
        final VideoDetalleActivity detail = (VideoDetalleActivity) AppDriver.follow();
        // The comment count comes in after the detail opens, so it is the sign that loading has
        // finished.
        AppDriver.waitUntil(() -> AppDriver.visibleText(detail).contains("Comentarios (0)"));
        String shown = AppDriver.visibleText(detail);
        assertTrue(shown.contains("Datos en el fútbol\nLionel Scaloni"));
        // The detail names the event the talk belongs to.
        assertTrue(shown.contains("Evento: Copa 2024"));
        // A talk of the same event shows among the related talks.
        assertTrue(shown.contains("Cómo se arma un equipo"));
        // The player needs the YouTube app, which this device lacks.
        assertEquals("No se pudo abrir el video (SERVICE_MISSING)", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.fabComment).performClick();
        // The comment button only records an intent; the test launches CommentActivity from it
        // itself.
        Intent writeIntent = shadowOf(detail).getNextStartedActivity();
        CommentActivity write = AppDriver.launch(CommentActivity.class, writeIntent);
        ((EditText) write.findViewById(R.id.publicar_texto)).setText("Muy buena explicación");
        write.findViewById(R.id.publicar_button).performClick();
        // Publishing ends with the activity finishing, after which its result code and intent can
        // be read.
        AppDriver.waitUntil(write::isFinishing);
        // Hands the comment activity's result to the detail, as the framework would, so the detail
        // reloads its comments and the count goes from 0 to 1.
        shadowOf(detail).receiveResult(writeIntent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        AppDriver.waitUntil(() -> AppDriver.visibleText(detail).contains("Comentarios (1)"));
        assertTrue(AppDriver.visibleText(detail).contains("Muy buena explicación"));

        // Share writes an image to external storage, so storage is reported as mounted and a media
        // store provider is registered under its authority.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(LiveTabTest.DeviceMediaStore.class, MediaStore.AUTHORITY);
        Uri saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        // An output stream is registered for the first image row, so writing the image into the
        // media store succeeds without a real file.
        shadowOf(detail.getContentResolver()).registerOutputStream(saved, new ByteArrayOutputStream());
        detail.findViewById(R.id.fabShare).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The started activity is a chooser; the share intent itself is inside it as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the talk's public link, built from its id.
        assertEquals(Backend.HOST + "charlas/video/tk-datos", share.getStringExtra(Intent.EXTRA_TEXT));
        // The image goes as the media store's content URI, which other apps can open.
        assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // A related talk opens in its own detail, with its comments.
        FeedTabsTest.tap(detail, "Cómo se arma un equipo");
        // The related talk opens as a new activity, whose two comments differ from the first
        // talk's.
        final Activity related = AppDriver.follow();
        AppDriver.waitUntil(() -> AppDriver.visibleText(related).contains("Comentarios (2)"));
        assertTrue(AppDriver.visibleText(related).contains("Muy clara la táctica"));
    }
}
