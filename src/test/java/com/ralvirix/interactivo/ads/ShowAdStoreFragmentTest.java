package com.ralvirix.interactivo.ads;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralvirix.generica.AppDriver;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The v1 timeline's store ad card (J43): its tracking URL is called when it shows and again when
 * it is tapped, which opens the store.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowAdStoreFragmentTest {

    @Rule
    public Backend backend = new Backend();

    private int hits() {
        Integer hits = backend.push.adHits.get("h-ad-store");
        return hits == null ? 0 : hits;
    }

    @Test
    public void theStoreAdIsTrackedWhenShownAndWhenTapped() {
        // The card's data as the timeline hands it to the card.
        String data = "{\"url_img\":\"" + Backend.HOST + "media/hist_ad.png\",\"url_track\":\"" + Backend.HOST
                + "ads/track/h-ad-store\",\"android\":{\"app_uri\":\"market://details?id=com.ralvirix.messi\","
                + "\"id_store\":\"com.ralvirix.messi\"}}";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ShowAdStoreFragment.newInstance(data)).commitNow();
        AppDriver.waitUntil(() -> hits() == 1);

        View image = activity.findViewById(R.id.sh_main_image);
        image.performClick();
        AppDriver.waitUntil(() -> hits() == 2);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.ralvirix.messi", store.getDataString());
    }
}
