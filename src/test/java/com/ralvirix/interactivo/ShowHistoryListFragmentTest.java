/*
 * Adds ShowHistoryListFragment to a bare AppCompatActivity after openAppOnce and watches the
 * LinearLayout at the top of its TimelineLayout. cards() turns that list's children into their
 * history ids, so each step can wait for a list size and then compare the order. The test checks
 * the first page and its banner, the loaded text, the hidden progress view and the card heights.
 * It then drags up until the second page and its banner are appended.
 */
package com.ralvirix.interactivo;

import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralvirix.generica.AppDriver;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ralvirix.generica.InteractivoActivityTest.openAppOnce;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The vertical v1 timeline: ShowHistoryListFragment with its TimelineLayout, as a host
 * screen adds it; it shows a page of cards with a banner after every fifth, and the next page when
 * the user scrolls past the end.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowHistoryListFragmentTest {

    @Rule
    public Backend backend = new Backend();

    /** The history ids of the cards the list holds, top first; banners as "banner". */
    private static List<String> cards(LinearLayout list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getChildAt(i).getTag();
            if (item instanceof JSONObject) {
                JSONObject card = (JSONObject) item;
                // Children whose tag is not a JSONObject are skipped. optString gives "" for a
                // missing key, so a card with no banner event and no id shows as an empty string.
                ids.add(card.optString("event").equals("sh_banner") ? "banner" : card.optString("id"));
            }
        }
        return ids;
    }

    @Test
    public void theListShowsAPageWithBannersAndTheNextPageAtItsEnd() {
        openAppOnce();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ShowHistoryListFragment.newInstance("vivo", 5, new ArrayList<String>(), "", true, "", true))
                .commitNow();

        final TimelineLayout timeline = host.findViewById(R.id.linearlayout_container);
        final LinearLayout list = (LinearLayout) timeline.getChildAt(0);
        // Six entries: the five cards of the first page and the banner after the fifth.
        AppDriver.waitUntil(() -> cards(list).size() == 6);
        assertEquals("[v-text-3, v-text-2, v-poll-pattern, v-poll-nimage, v-poll-big, banner]", cards(list).toString());
        AppDriver.waitUntil(() -> AppDriver.visibleText(host).contains("Arranca el segundo tiempo"));
        assertEquals(View.GONE, host.findViewById(R.id.progress_layout).getVisibility());
        // Each card shows its whole content above its buttons; the big-image poll all three answers.
        AppDriver.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View card = list.getChildAt(i);
                View scroll = card.findViewById(R.id.card_scroll);
                if (scroll != null && scroll.getHeight() != card.findViewById(R.id.content_frame_interactivo).getHeight()) {
                    return false;
                }
            }
            return true;
        });
        // Child 4 is v-poll-big in the order asserted above.
        ViewGroup bigImage = list.getChildAt(4).findViewById(R.id.gridResults);
        assertEquals(3, bigImage.getChildCount());

        // Scrolling down past the last card.
        for (int i = 0; i < 10 && cards(list).size() == 6; i++) {
            dragUp(timeline);
            AppDriver.waitUntil(() -> true);
        }
        // Twelve entries: five more cards and a second banner.
        AppDriver.waitUntil(() -> cards(list).size() == 12);
        assertEquals("[v-text-3, v-text-2, v-poll-pattern, v-poll-nimage, v-poll-big, banner,"
                + " v-post2, v-recipe, v-match, v-fans, v-substitution, banner]", cards(list).toString());
    }

    /**
     * Sends one upward swipe through the view: down at 90% of its height, eight moves from 80%
     * down to 10% every 20 ms, and up at 10% after 200 ms. For a height of 800 that is down at
     * 720, moves at 640 through 80, then up at 80.
     */
    private static void dragUp(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        int height = view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, height * 0.9f, 0));
        for (int i = 8; i >= 1; i--) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * (9 - i), MotionEvent.ACTION_MOVE, x, height * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, height * 0.1f, 0));
    }
}
