/*
 * Checks the ranking screen end to end under Robolectric. It first fills the cache from a blocking
 * bouncer load, then fetches the metadata for the test's atcode through Iamat and spins the main
 * looper until the callback stores it. It then adds RankingFragment to a bare AppCompatActivity
 * and polls until the contexts list has an adapter. Next it lays the list out at a fixed size and
 * compares each row's flattened text with the expected ranks. Last, the login and profile includes
 * are checked as an anonymous session should see them.
 */
package com.ralvirix.generica.ranking;

import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvirix.bouncer.domain.LoadBouncerUseCase;
import com.ralvirix.bouncer.domain.model.BouncingApp;
import com.ralvirix.bouncer.repository.IBouncerRepository;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.Metadata;
import com.ralvirix.generica.R;
import com.ralvirix.generica.SimpleCacheController;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankingFragmentTest {
    @Rule public Backend backend = new Backend();

    /**
     * Set only by the success callback; the wait loop below takes null to mean not loaded yet.
     */
    private Metadata metadata;

    @Test
    public void rankingTabShowsTheRankedUsersOfItsRoute() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // What the launcher leaves behind: the hosts from the bouncer and the session's user.
        SimpleCacheController cache = new SimpleCacheController(ctx);
        // toBlocking().first() waits for the first emission, so the bouncer load has finished
        // before the metadata request starts.
        new LoadBouncerUseCase(IBouncerRepository.Factory.create(cache), cache)
                .load(new BouncingApp("messi").setToken("messi-app-token")).toBlocking().first();
        Iamat.getInstance(ctx).getMetadataByAtcode(ctx, "messi", new Iamat.MetadataCallback() {
            @Override
            public void OnGetMetadataSuccess(Metadata loaded) {
                metadata = loaded;
            }

            @Override
            public void OnError(RetrofitError e) {
                // Rethrows the error instead of dropping it, so a failed request is not mistaken
                // for a plain timeout.
                throw e;
            }
        });
        // At most 100 rounds of 50 ms, about 5 s in all. Idling the main looper runs callbacks
        // posted to it, and the sleep gives other threads time.
        for (int i = 0; i < 100 && metadata == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(metadata);

        // As MainActivity.navigate adds it for the menu item "ranking" without parameters.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RankingFragment.newInstance("messi",
                        "{ \"types\" : [ { \"name\" : \"General\", \"type\" : \"normal\", \"route\" : \"period\" } ] }"),
                        "RANKING_FRAGMENT")
                .commitNow();

        RecyclerView list = null;
        // The view and its adapter may only appear on a later looper turn, so both are polled, and
        // the list is looked up again each round.
        for (int i = 0; i < 100 && (list == null || list.getAdapter() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = host.findViewById(R.id.contextsList);
            Thread.sleep(50);
        }
        assertNotNull(list.getAdapter());
        // A RecyclerView creates its rows only during layout, so without measure and layout
        // getChildCount would be 0. With a height of 800 px, only the rows that fit are compared.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // The anonymous first place is left out; the others keep the stand-in's positions.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        List<String> expected = new ArrayList<>();
        expected.add("#2 Diego Fernández 410");
        expected.add("#3 Martina Gómez 340");
        expected.add("#4 Lucía Pereyra 150");
        assertEquals(expected, rows);
        // An anonymous session is asked to log in instead of seeing its own rank.
        assertEquals(View.VISIBLE, host.findViewById(R.id.include_login).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.include_perfil).getVisibility());
    }

    /**
     * Joins the text of every TextView under view, depth-first in child order, with single spaces
     * and no empty parts. For example, a row of TextViews "#2", "" and "X" gives "#2 X". Any other
     * leaf view adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder joined = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    joined.append(joined.length() == 0 ? "" : " ").append(text);
                }
            }
        }
        return joined.toString();
    }
}
