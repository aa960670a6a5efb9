/*
 * Shows a video post: it fills the thumbnail, detail text and HTML body from detalle, then swaps
 * the thumbnail for an inline player run by VideoPlayerController, which gets the post's src and
 * an ad tag URL. Two size pairs are kept, one for portrait and one for landscape. loadVideo first
 * sets them from the screen, and onVideoSizeChanged later replaces them using the video's own
 * aspect ratio. loadRotation applies the pair that matches the current configuration and runs
 * again on every configuration change and every size report, so the pairs must be set before it
 * first runs. The orientation field records the mode last applied, so the fullscreen button can
 * ask for the opposite one.
 */
package com.ralvirix.generica.post;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirix.generica.R;
import com.ralvirix.generica.Util;
import com.ralvirix.generica.VideoPlayerController;
import com.ralvirix.generica.VideoViewCustom2;
import com.ralvirix.generica.controller.CustomMediaController;
import com.ralvirix.generica.post.model.PostDetalleVideo;

import java.util.ArrayList;
import java.util.List;

public class PostDetalleVideoActivity extends DetalleActivity implements MediaPlayer.OnVideoSizeChangedListener{

    VideoViewCustom2 myVideoView;
    /**
     * Set to 1 when loadRotation last applied landscape and to 0 otherwise; the fullscreen button
     * reads it to choose the orientation to request.
     */
    int orientation = 0;
    /**
     * Portrait size of the video box in pixels; the _land fields hold the landscape pair that
     * loadRotation uses instead when the screen is landscape.
     */
    private int video_height;
    private int video_width;
    private int video_height_land;
    private int video_width_land;
    protected VideoPlayerController mVideoPlayerController;
    CustomMediaController mediaControls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The load calls below depend on state that initializeActivity prepares, such as detalle,
        // so they must come after it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_post_video);
        initializeActivity(savedInstanceState);
        loadAds();
        loadDate();
        loadTitle();
        loadLikes(detalle.likeId);
        loadShare();
        loadPost();

        // _this gives the anonymous listener a reference to the activity; it is the same object as
        // PostDetalleVideoActivity.this.
        final PostDetalleVideoActivity _this = this;
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _this.onBackPressed();
            }
        });

        // By the time this runs, loadPost has already hidden the toolbar through showLiveVideo,
        // and btn_back, made visible there, is the back control on screen.
        setupToolbar();
    }

    /**
     * Casts detalle to PostDetalleVideo, so the loaded post must be of that subtype; any other
     * type throws ClassCastException here.
     */
    private void loadPost()
    {
        ImageView ivImage = (ImageView) findViewById(R.id.ivNoticiaImage);

        loadImageViewGlide( ((PostDetalleVideo)detalle).thumb.getURL("medium"), ivImage );
        List<String> images = new ArrayList<>();
        images.add(((PostDetalleVideo)detalle).thumb.getURL("medium"));
        // A tap on the thumbnail runs the whole player setup in showLiveVideo again, which builds
        // a new VideoPlayerController each time.
        ivImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLiveVideo();
            }
        });

        ((TextView)findViewById(R.id.tvNoticiaDetalle)).setText(detalle.detail);

        // The body is HTML; the LinkMovementMethod set below makes its links tappable instead of
        // plain styled text.
        Spanned body = Html.fromHtml( ((PostDetalleVideo)detalle).body );
        TextView tvBody = (TextView) findViewById(R.id.tvNoticiaBody);
        tvBody.setText(body);
        tvBody.setMovementMethod(LinkMovementMethod.getInstance());

        // loadVideo also starts playback, so the post opens straight into the player rather than
        // the thumbnail.
        loadVideo();

    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar != null) setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back_button);
        actionBar.setDisplayHomeAsUpEnabled(true);

        final PostDetalleVideoActivity _this = this;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _this.onBackPressed();
            }
        });
    }

    /**
     * Sets both size pairs from the screen before the video reports its own size. Example: if
     * get_screenMinWidth returns 1080, portrait becomes 1080 x 610 (1080 / 1.77 = 610.17,
     * truncated), and the landscape height is 1080 as well, with the landscape width taken from
     * get_screenMaxHeight. These values must exist before showLiveVideo, because configurarVideo
     * ends in loadRotation, which applies them.
     */
    private void loadVideo(){
        video_width = (int)Util.get_screenMinWidth(getApplicationContext());
        video_height = (int)(Util.get_screenMinWidth(getApplicationContext())/1.77);

        video_width_land = (int)Util.get_screenMaxHeight(getApplicationContext());
        video_height_land = video_width;

        showLiveVideo();
    }

    /**
     * Switches the screen from the thumbnail block to the player block and hides the toolbar, then
     * sets up the player with the post's src.
     */
    protected void showLiveVideo()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int)getResources().getDimension(R.dimen.margin_top_interactivo_card_video),0,0);
        findViewById(R.id.container_of_videoContainer).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        findViewById(R.id.imageVideoContainer).setVisibility(View.GONE);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        configurarVideo(((PostDetalleVideo)detalle).src) ;
    }

    /**
     * Wires the fullscreen toggle, the media controller and touch handling. It then hands the view
     * and its container to a new VideoPlayerController together with the ad tag URL, starts
     * playback and applies the size for the current orientation.
     */
    private void configurarVideo(String recordingURL){
        Log.d("recordingURL",recordingURL);

        myVideoView = (VideoViewCustom2) findViewById(R.id.vivo_video);
        myVideoView.setVisibility(View.GONE);
        final ImageView fullscreenFAB=  (ImageView) findViewById(R.id.fullscreen);
        fullscreenFAB.setClickable(true);
        fullscreenFAB.setVisibility(View.VISIBLE);
        fullscreenFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the orientation opposite to the one last applied; the resulting change
                // ends in loadRotation, either through onConfigurationChanged or through a new
                // onCreate.
                if( orientation == 1 )
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        // The controller is created once and reused whenever the player is rebuilt, for example
        // after a tap on the thumbnail.
        if(mediaControls == null)
            mediaControls = new CustomMediaController(this);

        myVideoView.setMediaController(mediaControls);

        myVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the video is not playing, a touch brings up the controls; returning false
                // leaves the event free for the view's own handling.
                if(myVideoView != null && !myVideoView.isPlaying())
                    if(mediaControls != null)
                        mediaControls.show(0);
                return false;
            }
        });
        final ViewGroup videoContainer = (ViewGroup) findViewById(R.id.videoContainer);
        final ProgressBar loadingMainVideo = (ProgressBar) findViewById(R.id.loadingMainVideo);
        List<View> fullscreenViews = new ArrayList<View>();
        fullscreenViews.add(fullscreenFAB);
        String url = getString(R.string.ad_tag_url_g);
        mVideoPlayerController = new VideoPlayerController(this, myVideoView, videoContainer, url, loadingMainVideo, fullscreenViews);
        mVideoPlayerController.setContentVideo(recordingURL);
        mVideoPlayerController.play();
        myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        // The view has the size of the orientation until the video tells its own.
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Size reports are subscribed only after preparation, on the MediaPlayer the view
                // passes in; from then on onVideoSizeChanged recomputes both pairs.
                mp.setOnVideoSizeChangedListener(PostDetalleVideoActivity.this);
            }
        });
        // Applies the size set in loadVideo right away, before any size report arrives.
        loadRotation();
    }

    /**
     * Applies the pair for the current configuration. Landscape turns on fullscreen, hides
     * navigation, stretches the outer container and uses the _land pair; portrait restores the
     * window flags and uses the portrait pair. Nothing happens until configurarVideo has assigned
     * myVideoView.
     */
    private void loadRotation(){
        RelativeLayout videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
        LinearLayout containerOfVideoContainer = (LinearLayout) findViewById(R.id.container_of_videoContainer);
        Log.d("loadRotation",getResources().getConfiguration().orientation+"");
        if (myVideoView != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                orientation = 1;
                // FLAG_FORCE_NOT_FULLSCREEN is cleared first because, while it is set, it
                // overrides FLAG_FULLSCREEN and keeps the status bar shown.
                getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                containerOfVideoContainer.setLayoutParams(params);
                containerOfVideoContainer.requestLayout();


                LinearLayout.LayoutParams paramsVideo = new LinearLayout.LayoutParams(video_width_land, video_height_land);
                videoContainer.setLayoutParams(paramsVideo);
                videoContainer.requestLayout();

                // Both the view's dimensions and the surface's fixed size are set, so the drawn
                // buffer matches the box.
                myVideoView.setDimensions(video_width_land, video_height_land);
                myVideoView.getHolder().setFixedSize(video_width_land, video_height_land);

                ImageView fullscreenFAB=  (ImageView) findViewById(R.id.fullscreen);
                fullscreenFAB.setImageResource(R.drawable.ic_action_navigation_fullscreen_exit);
            }
            else
            {
                orientation = 0;

                getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                ImageView fullscreenFAB=  (ImageView) findViewById(R.id.fullscreen);
                fullscreenFAB.setImageResource(R.drawable.ic_action_navigation_fullscreen);

                // The outer container gets back its layout's size, which landscape replaced.
                containerOfVideoContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                LinearLayout.LayoutParams paramsVideo = new LinearLayout.LayoutParams(video_width, video_height);
                videoContainer.setLayoutParams(paramsVideo);

                myVideoView.setDimensions(video_width, video_height);
                myVideoView.getHolder().setFixedSize(video_width, video_height);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This runs when the activity handles the change itself instead of being recreated; the
        // size fields survive, so calling loadRotation is all that is needed.
        Log.d("orientation", "orientation="+newConfig.orientation);
        super.onConfigurationChanged(newConfig);
        loadRotation();
    }

    /**
     * Derives both size sets from the video's aspect ratio. Landscape height is the display's
     * short side; portrait height is the header dimension. Example: an 800 x 400 video gives a
     * ratio of 2.0; with a 1080 short side, landscape is 2160 x 1080, and with a 200 px header,
     * portrait is 400 x 200. If h is 0 the ratio is infinite (NaN if w is also 0), and the int
     * casts then give Integer.MAX_VALUE or 0.
     */
    public void setWidthAndHeight(int w, int h){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        double division = ((double) w/ (double) h);
        if( w > h )
        {
            video_height_land = Math.min(size.x, size.y);
            video_width_land = (int)(video_height_land*division);

            video_height = getResources().getDimensionPixelSize(R.dimen.interactivo_header_height_video);
            video_width = (int)((double)video_height*division);
        }
        else
        {
            video_height_land = Math.min(size.x, size.y);
            video_width_land = (int)(video_height_land*division);

            video_height = getResources().getDimensionPixelSize(R.dimen.interactivo_header_height_video);
            video_width = (int)((double)video_height*division);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.d("videoSize", width+"x"+height);
        setWidthAndHeight(width, height);

        Log.d("videoSize", video_width + "x"+video_height);
        Log.d("videoSize", video_width_land + "x"+video_height_land);

        if(myVideoView != null) {
            Log.d("videoSize", "setdimensions");
            myVideoView.setDimensions(video_width, video_height);
        }

        loadRotation();
    }
}
