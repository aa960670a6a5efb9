/*
 * Opens post details the way other screens do, by building PostDetalle and PostDetalleVideo from
 * JSON with Gson and launching them through DetalleActivity.getCallingIntent after the splash
 * screen has led to the home activity. The first test checks the post's title and HTML body, a
 * like rising from 1 to 2, the share intent, the hidden ad banner and the image zoom popup, then
 * the video post's player and fullscreen button. The second test changes the screen orientation by
 * qualifiers and calls onConfigurationChanged itself, checking that the video fits in landscape
 * and that the portrait layout returns.
 */
package com.ralvirix.generica.post;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvirix.generica.AppDriver;
import com.ralvirix.generica.SplashActivityWithoutLogin;
import com.ralvirix.generica.post.model.PostDetalle;
import com.ralvirix.generica.post.model.PostDetalleVideo;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Post details opened through DetalleActivity.getCallingIntent: a post (zoom, like, share,
 * banner) and a video post (player, fullscreen).
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailsTest {

    /**
     * A JUnit rule, so it wraps each test method on its own.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * One thumbnail image shared by both tests' posts; it is appended last inside each JSON
     * object, after a comma.
     */
    private static final String THUMB = "\"thumb\":{\"filename\":\"hist_post\",\"basePath\":\"" + Backend.HOST + "media/\","
            + "\"ext\":\"png\",\"formats\":[\"original\"]}";

    /**
     * Reads the text of a view that must be a TextView, or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPostAndAVideoPostOpenWithLikesShareZoomAndFullscreen() {
        Activity home = AppDriver.launch(SplashActivityWithoutLogin.class, new Intent());
        // The splash activity is only the way in; what matters is the activity it leads to, used
        // as the context of getCallingIntent.
        home = AppDriver.follow();

        // The body is HTML and the likeId picks which post's likes the backend counts.
        PostDetalle post = new Gson().fromJson("{\"title\":\"Messi renovó\",\"detail\":\"Hasta 2026\",\"shareId\":\"p-1\","
                + "\"likeType\":\"historyLike\",\"likeId\":\"h-image\",\"time\":1765000000000,\"body\":\"<p>Firmó <b>hoy</b>.</p>\","
                + THUMB + "}", PostDetalle.class);
        final Activity detail = AppDriver.launch(PostDetalleActivity.class, DetalleActivity.getCallingIntent(home, "messi", post));
        assertEquals("Messi renovó", text(detail, R.id.tvNoticia));
        // The HTML body is shown as styled text without its tags; trim drops the line breaks the
        // paragraph adds around it.
        assertEquals("Firmó hoy.", text(detail, R.id.tvNoticiaBody).trim());
        // The like count is loaded after the screen opens, so the test waits for it before liking.
        AppDriver.waitUntil(() -> text(detail, R.id.btn_like_text).equals("1"));

        detail.findViewById(R.id.btn_like).performClick();
        // After a like, the undo button shows and the count moves from 1 to 2.
        AppDriver.waitUntil(() -> detail.findViewById(R.id.btn_undo_like).isShown() && text(detail, R.id.btn_liked_text).equals("2"));

        // No ad is configured for the atcode: the banner's place closes.
        AppDriver.waitUntil(() -> detail.findViewById(R.id.iv_share).isShown());
        // GONE rather than INVISIBLE, so the empty banner takes no space.
        assertEquals(View.GONE, detail.findViewById(R.id.ads_container).getVisibility());
        detail.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared link points at the backend's share path for the messi tag given to
        // getCallingIntent.
        assertEquals(Backend.HOST + "share/messi", share.getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.ivNoticiaImage).performClick();
        AppDriver.waitUntil(() -> detail.findViewById(R.id.zoom_image_popup).isShown());
        // The popup pages through the post's images, one here since the post has one thumbnail.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter().getCount());
        detail.onBackPressed();
        // Back closes the zoom popup first, leaving the detail open.
        assertEquals(View.GONE, detail.findViewById(R.id.zoom_image_popup).getVisibility());

        // A video post: src is the file the player gets, and likeId counts its likes apart from
        // the first post's.
        PostDetalleVideo video = new Gson().fromJson("{\"title\":\"El gol\",\"detail\":\"Mirá el gol\",\"likeType\":\"historyLike\","
                + "\"likeId\":\"h-video\",\"time\":1765000000000,\"body\":\"\",\"src\":\"" + Backend.HOST + "media/gol.mp4\","
                + THUMB + "}", PostDetalleVideo.class);
        final Activity player = AppDriver.launch(PostDetalleVideoActivity.class, DetalleActivity.getCallingIntent(home, "messi", video));
        // No likes for this video yet, so the count loads as 0.
        AppDriver.waitUntil(() -> text(player, R.id.btn_like_text).equals("0"));
        View videoView = player.findViewById(R.id.vivo_video);
        assertTrue(videoView.isShown());
        // The video view must be laid out with a size, not only visible.
        assertTrue(videoView.getWidth() > 0 && videoView.getHeight() > 0);
        player.findViewById(R.id.fullscreen).performClick();
        // Fullscreen asks the activity for landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }

    /**
     * Checks the player's layout in both orientations without a full video post body.
     */
    @Test
    public void theVideoFitsLandscapeAndGivesThePostBackInPortrait() {
        AppDriver.launch(SplashActivityWithoutLogin.class, new Intent());
        Activity home = AppDriver.follow();
        PostDetalleVideo video = new Gson().fromJson("{\"title\":\"El gol\",\"likeType\":\"historyLike\",\"likeId\":\"h-video\","
                + "\"time\":1765000000000,\"body\":\"\",\"src\":\"" + Backend.HOST + "media/gol.mp4\"," + THUMB + "}", PostDetalleVideo.class);
        PostDetalleVideoActivity player = AppDriver.launch(PostDetalleVideoActivity.class,
                DetalleActivity.getCallingIntent(home, "messi", video));
        RuntimeEnvironment.setQualifiers("+land");
        // Changing qualifiers alone does not rerun the activity's layout code, so
        // onConfigurationChanged is called with the new configuration.
        player.onConfigurationChanged(player.getResources().getConfiguration());
        // A 2:1 video size; no media player is needed, so null is passed.
        player.onVideoSizeChanged(null, 800, 400);
        Point size = new Point();
        player.getWindowManager().getDefaultDisplay().getSize(size);
        // In landscape the video's container must be no taller than the screen's shorter side, so
        // the whole video stays on screen.
        assertTrue(player.findViewById(R.id.videoContainer).getLayoutParams().height <= Math.min(size.x, size.y));
        RuntimeEnvironment.setQualifiers("+port");
        player.onConfigurationChanged(player.getResources().getConfiguration());
        // Back in portrait, the outer container wraps its content again, leaving room for the post
        // below the video.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, player.findViewById(R.id.container_of_videoContainer).getLayoutParams().height);
    }
}
