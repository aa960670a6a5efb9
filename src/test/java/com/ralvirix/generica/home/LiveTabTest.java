/*
 * Robolectric tests that open the home's live tab and drive its timeline with touches, scrolling
 * and socket pushes from the Backend rule. openLiveTab builds HomeActivity from the intent the
 * splash started and keeps its controller in homeScreen. It then finds the
 * InteractivoVerticalFragment's RecyclerView and dismisses the tutorial. card, text, shown and
 * described locate views inside cards. tap, doubleTap and touch send MotionEvent pairs to the root
 * view and idle the main looper. After each test, the Twitter session is cleared, a live home is
 * destroyed, and AppDriver.leaveApp runs.
 */
package com.ralvirix.generica.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvirix.generica.AppDriver;
import com.ralvirix.generica.PhotosPagerActivity;
import com.ralvirix.generica.SplashActivityWithoutLogin;
import com.ralvirix.generica.fragment.InteractivoVerticalFragment;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home's live tab, its cards' actions, likes and the photo pager,
 * from the launcher as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    @Rule
    public Backend backend = new Backend();

    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;
    /**
     * The live tab's RecyclerView, reassigned inside openLiveTab's wait until it has an adapter
     * with items and laid-out children.
     */
    private RecyclerView timeline;

    @After
    public void signOutOfTwitterAndLeaveTheApp() {
        // Twitter.getSessionManager is a static accessor, so a session set by one test would
        // otherwise be seen by the next.
        Twitter.getSessionManager().clearActiveSession();
        // homeScreen is null when a test fails before openLiveTab builds it; isDestroyed skips a
        // home that is already destroyed.
        if (homeScreen != null && !home.isDestroyed()) {
            homeScreen.pause().stop().destroy();
        }
        AppDriver.leaveApp();
    }

    @Test
    public void theLiveTabShowsTheNewestCardsAndOlderOnesOnScroll() {
        openLiveTab();

        // The first page is the ten newest of the 18 seeded cards, the newest on top, and the
        // tab's banner after every fifth card.
        assertEquals(12, timeline.getAdapter().getItemCount());
        // Five cards, then a banner, twice: positions 0-4 and 6-10 hold the ten cards, and 5 and
        // 11 hold banners, giving 12 rows.
        assertEquals("[5, 11]", banners().toString());
        assertTrue(text(timeline.getChildAt(0)).contains("¿Qué arco elige el capitán?"));

        // Each check scrolls 300 px further; the count reaches 21 when all 18 cards show with
        // banners at 5, 11 and 17.
        AppDriver.waitUntil(() -> {
            timeline.scrollBy(0, 300);
            return timeline.getAdapter().getItemCount() == 21;
        });
        assertEquals("[5, 11, 17]", banners().toString());
        // The request line the backend recorded must match exactly, path and all.
        assertTrue(backend.requests.contains("GET /atcode/messi/history/till/1765000479999/10"));
        assertTrue(text(card("Seguilo acá minuto a minuto")).contains("¡Arranca el partido!"));
        // Each banner shown asked the ad service for the tab's unit.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals("banner /messi/live: no ad")).count() >= 3);

        // The "fans" filter tab narrows the timeline to the cards with that tag.
        TabLayout filters = find(liveTimelineFragment().getView(), TabLayout.class);
        assertEquals(2, filters.getTabCount());
        filters.getTabAt(1).select();
        // Two rows remain after filtering, and the checked card carries the #VamosMessi tag.
        AppDriver.waitUntil(() -> timeline.getAdapter().getItemCount() == 2);
        assertTrue(text(card("Gracias a todos por el aguante")).contains("#VamosMessi"));
    }

    @Test
    public void imageYoutubeAndVideoCardsOpenTheirViewers() {
        openLiveTab();

        // The tap goes to the image view itself, through touch events at its centre, rather than
        // to the card.
        tap(card("La previa").findViewById(R.id.sh_main_image));
        Intent pager = nextStarted();
        assertEquals(PhotosPagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager receives the image list as a serializable extra holding the medium-size URL.
        assertEquals(Arrays.asList("http://127.0.0.1:18089/media/hist_image.medium.png"), pager.getSerializableExtra("images"));

        // No YouTube app on the device: the watch URL.
        tap(card("Resumen del primer tiempo").findViewById(R.id.youtube_live_thumb));
        assertEquals(Uri.parse("http://www.youtube.com/watch?v=yt-resumen-1"), nextStarted().getData());

        tap(card("El gol, desde la tribuna").findViewById(R.id.video_thumb));
        Intent video = nextStarted();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("http://127.0.0.1:18089/media/gol.mp4 video/*", video.getData() + " " + video.getType());
    }

    @Test
    public void tweetCardsTweetRetweetAndFavThroughTwitter() throws Exception {
        openLiveTab();

        // Not signed in to Twitter: the action is still reported; a retweet offers the login.
        tap(card("Alentá al equipo en Twitter").findViewById(R.id.tweet_action_hashtag));
        // send(null) keeps the text the dialog was opened with.
        send(null);
        AppDriver.waitUntil(() -> backend.socket().orders("messi").toString().contains("tweet_action_done"));
        assertTrue(backend.socket().orders("messi").toString().contains("ta-1"));
        assertEquals("Ingresá con Twitter para hacerlo", ShadowToast.getTextOfLatestToast());
        View featured = card("Gracias a todos por el aguante");
        // The retweet control is found by its content description, so the test needs no id for it.
        tap(described(featured, R.string.timeline_retweet));
        // The login prompt must appear in the visible text and then leave it.
        AppDriver.waitUntil(() -> AppDriver.visibleText(home).contains("Ingresá con Twitter para hacerlo"));
        AppDriver.waitUntil(() -> !AppDriver.visibleText(home).contains("Ingresá con Twitter para hacerlo"));

        // Signed in (the sign-in service is not rebuilt, so the test puts the session in place).
        Field active = SessionManager.class.getDeclaredField("activeSession");
        active.setAccessible(true);
        active.set(Twitter.getSessionManager(), new TwitterSession());
        tap(card("Alentá al equipo en Twitter").findViewById(R.id.tweet_action_hashtag));
        send(null);
        // The card is looked up again because scrolling lets the RecyclerView rebind the earlier
        // view to another row.
        featured = card("Gracias a todos por el aguante");
        tap(described(featured, R.string.timeline_retweet));
        tap(described(featured, R.string.timeline_fav));
        tap(described(featured, R.string.timeline_reply));
        send("hinchada ¡Qué partido!");
        // Expects two posts, the hashtag tweet and the reply, and one fav; the retweet list is
        // checked just below.
        AppDriver.waitUntil(() -> backend.twitter.posted.size() == 2 && backend.twitter.favorited.size() == 1);
        assertEquals("[1070000000000000001]", backend.twitter.retweeted.toString());
        assertEquals("[1070000000000000001]", backend.twitter.favorited.toString());
        assertEquals("¡Vamos equipo! #VamosMessi", backend.twitter.posted.get(0).get("text").getAsString());
        assertEquals("1070000000000000001", backend.twitter.posted.get(1).get("in_reply_to_status_id_str").getAsString());
        assertEquals("hinchada ¡Qué partido!", backend.twitter.posted.get(1).get("text").getAsString());
    }

    @Test
    public void aLikeAndItsUndoChangeTheCountTheBackendKeeps() throws Exception {
        openLiveTab();

        // The like counter is the view showing exactly "1"; tapping it must raise both the
        // backend's count and the shown count to 2.
        View image = card("La previa");
        tap(shown(image, "1"));
        AppDriver.waitUntil(() -> likes("h-image") == 2 && shown(image, "2") != null);
        // Another fan's like reaches the card through the socket.
        Request otherFan = new Request.Builder().url(Backend.HOST + "atcodes/messi/likes/historyLike/h-image")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"action\":\"like\"}")).build();
        assertEquals(200, new OkHttpClient().newCall(otherFan).execute().code());
        AppDriver.waitUntil(() -> shown(image, "3") != null);
        // Tapping the card's own like again undoes it: backend and screen drop from 3 to 2,
        // keeping the other fan's like.
        tap(shown(image, "3"));
        AppDriver.waitUntil(() -> likes("h-image") == 2 && shown(image, "2") != null);
    }

    @Test
    public void thePhotoPagerZoomsAndSharesThePhoto() {
        openLiveTab();
        tap(card("La previa").findViewById(R.id.sh_main_image));
        Activity pager = AppDriver.follow();

        ViewGroup pages = pager.findViewById(R.id.view_pager);
        AppDriver.waitUntil(() -> pages.getChildCount() > 0);
        PhotoView photo = (PhotoView) pages.getChildAt(0);
        // The photo (64 px wide) has replaced the placeholder.
        AppDriver.waitUntil(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 64);
        // fitted is the image matrix's X scale before zooming; the double tap must double it,
        // within 0.001.
        float fitted = scale(photo);
        doubleTap(photo);
        assertEquals(2 * fitted, scale(photo), 0.001);

        // The device's media store keeps the photo that is shared.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        Uri savedUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        // Bytes written to that URI land in saved, so the shared image can be decoded below.
        shadowOf(pager.getContentResolver()).registerOutputStream(savedUri, saved);
        tap(pager.findViewById(R.id.btn_share));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/jpeg", share.getAction() + " " + share.getType());
        assertEquals(savedUri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap shared = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        // The saved bitmap must have the PhotoView's width and height.
        assertEquals(photo.getWidth() + "x" + photo.getHeight(), shared.getWidth() + "x" + shared.getHeight());
    }

    @Test
    public void theHomeStaysLiveAfterAPhotoIsSharedAndClosed() {
        openLiveTab();
        tap(card("La previa").findViewById(R.id.sh_main_image));

        // The pager covers the home; the share chooser covers the pager, and the user comes back;
        // then back to the home.
        homeScreen.pause();
        ActivityController<PhotosPagerActivity> pager = Robolectric.buildActivity(PhotosPagerActivity.class, nextStarted()).setup();
        homeScreen.stop();
        pager.pause().stop().restart().start().resume().pause();
        homeScreen.restart().start().resume();
        pager.stop().destroy();

        JsonObject card = new JsonParser().parse("{\"historyId\":\"live-2\",\"text\":\"Gol de Messi\","
                + "\"history\":{\"id\":\"live-2\",\"time\":" + System.currentTimeMillis() + ",\"tags\":[]}}").getAsJsonObject();
        // The push sits inside the condition, so it is repeated on each check until the card is
        // visible with the timeline scrolled to the top.
        AppDriver.waitUntil(() -> {
            backend.socket().push("messi", "sh_text_command", card);
            timeline.scrollToPosition(0);
            return AppDriver.visibleText(home).contains("Gol de Messi");
        });
    }

    /** The device's media store, as the pager saves into it: each insert is a new image. */
    public static class DeviceMediaStore extends ContentProvider {
        /**
         * Count of inserts so far; the pre-increment makes the first insert's URI end in id 1, the
         * URI the test registers an output stream for.
         */
        private int images;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++images);
        }

        /**
         * Only insert is exercised; query, getType, delete and update answer null or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void openLiveTab() {
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent());
        // Built through a controller rather than followed, so the test keeps homeScreen and can
        // pause, stop and destroy the home itself.
        homeScreen = Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup();
        home = homeScreen.get();
        // The assignment inside the condition finds the timeline again on each check, since the
        // fragment's view may not exist yet.
        AppDriver.waitUntil(() -> (timeline = liveTimeline()) != null && timeline.getAdapter() != null
                && timeline.getAdapter().getItemCount() > 0 && timeline.getChildCount() > 0);
        // Dismissing the tutorial up front leaves every test with the home in the same state.
        View tutorial = home.findViewById(R.id.tutorial);
        AppDriver.waitUntil(() -> tutorial.getVisibility() == View.VISIBLE);
        tutorial.performClick();
        AppDriver.waitUntil(() -> tutorial.getVisibility() == View.GONE);
    }

    private RecyclerView liveTimeline() {
        Fragment live = liveTimelineFragment();
        // Null when no timeline fragment has a view yet.
        return live != null ? find(live.getView(), RecyclerView.class) : null;
    }

    private Fragment liveTimelineFragment() {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Returns the first InteractivoVerticalFragment that has a view; fragments without
            // views are skipped.
            if (fragment instanceof InteractivoVerticalFragment && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the view itself when it matches; MatchContextTest calls this
     * one too.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The positions of the live tab's banner rows. */
    private List<Integer> banners() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < timeline.getAdapter().getItemCount(); i++) {
            // Banner rows are those whose view type is 22.
            if (timeline.getAdapter().getItemViewType(i) == 22) {
                positions.add(i);
            }
        }
        return positions;
    }

    /** Scrolls the live tab down to the card that shows this text. */
    private View card(String text) {
        // Scrolls one position at a time, because a RecyclerView holds view holders only for
        // laid-out rows; throws AssertionError when no row contains the text.
        for (int i = 0; i < timeline.getAdapter().getItemCount(); i++) {
            timeline.scrollToPosition(i);
            // Waits for the scroll's layout pass before asking for the holder.
            AppDriver.waitUntil(() -> !timeline.isLayoutRequested());
            RecyclerView.ViewHolder holder = timeline.findViewHolderForAdapterPosition(i);
            if (holder != null && text(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no card shows " + text);
    }

    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Concatenates each visible TextView's text followed by a newline, parent before children;
        // a card with title A and body B gives "A\nB\n". A subtree that is not VISIBLE adds
        // nothing.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** The shown text view of the card with exactly this text, or null. */
    private static View shown(View view, String text) {
        // isShown also checks ancestors, unlike text(), which checks each view's own visibility
        // while walking down.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of the card that says what it does, as a screen reader would read it. */
    private View described(View view, int description) {
        ArrayList<View> found = new ArrayList<>();
        // The flag matches content descriptions, not text; found.get(0) throws
        // IndexOutOfBoundsException when nothing matches.
        view.findViewsWithText(found, home.getString(description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /** A finger's tap on the middle of the view, given to its window. */
    private static void tap(View view) {
        // Down at 0 ms and up at 50 ms: one tap.
        touch(view, 0, 50);
    }

    private static void doubleTap(View view) {
        // Two down/up pairs: down at 0, up at 50, down at 150, up at 200, read as a double tap.
        touch(view, 0, 50, 150, 200);
    }

    private static void touch(View view, long... times) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates, which the root view expects.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < times.length; i++) {
            // i - i % 2 is the index of the current pair's down time. With times 0, 50, 150, 200,
            // event 1 gets downTime start+0 and eventTime start+50, and event 3 gets downTime
            // start+150 and eventTime start+200.
            long down = start + times[i - i % 2];
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, start + times[i],
                    i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, x, y, 0));
        }
        // Idling runs the click and gesture callbacks the events posted before touch returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the open post dialog (or keeps its own) and sends it. */
    private static void send(String text) {
        // Uses the latest dialog, so the post dialog must be the one most recently opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.post_edit_text)).setText(text);
        }
        tap(dialog.findViewById(R.id.send_post));
    }

    private static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // Consumes the next intent started on the application; each call takes a new one.
        AppDriver.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static float scale(PhotoView photo) {
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        // MSCALE_X picks the horizontal scale out of the matrix's nine values.
        return values[Matrix.MSCALE_X];
    }

    /** The count of likes the backend keeps for a card. */
    private static int likes(String id) throws Exception {
        URL url = new URL(Backend.HOST + "atcodes/messi/likes/historyLike/" + id);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            JsonObject answer = new JsonParser().parse(in).getAsJsonObject();
            // Reads likes[0].up from the JSON answer; {"likes":[{"up":2}]} gives 2.
            return answer.getAsJsonArray("likes").get(0).getAsJsonObject().get("up").getAsInt();
        }
    }
}
