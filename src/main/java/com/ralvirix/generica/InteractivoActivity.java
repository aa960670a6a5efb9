/*
 * Runs a live interactive screen for one atcode. onCreate reads the intent extras and, when a
 * stream URL or YouTube ID is present, makes the header tappable to start either a stream in a
 * VideoViewCustom or an embedded YouTube player. A per-atcode socket is started in onCreate and
 * onRestart and stopped in onStop under the tag "InteractivoActivity". Its "SocketAlive" and
 * "Subscribed" events place a ShowVivoPagerFragment in the frame, and that fragment's callbacks
 * lead to Twitter calls, the photo pager, comments or a standalone YouTube player. Leaving always
 * goes through the interstitial ad, and rotation while a stream is open switches between
 * fullscreen and windowed layouts.
 */
package com.ralvirix.generica;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.PointsResponse;
import com.ralvirix.core.models.UserData;
import com.ralvirix.generica.controller.CustomMediaController;
import com.ralvirix.interactivo.FragmentInteractivoCard;
import com.ralvirix.interactivo.ShowFeaturedItemFragment;
import com.ralvirix.interactivo.ShowTweetActionFragment;
import com.ralvirix.interactivo.ShowVivoPagerFragment;
import com.ralvirix.interactivo.ShowYoutubeFragment;
import com.ralvirix.interactivo.image.ShImg;
import com.ralvirix.interactivo.image.ShowImageFragment;
import com.ralvirix.peoples.util.ImageHelper;
import com.ralvirix.socketIO.SocketSingleton;
import com.ralvirix.socketIO.SyncTime;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the YouTube initialization listener so that both playYoutube and the retry in
 * onActivityResult report their outcome here.
 */
public class InteractivoActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code given to the YouTube recovery dialog. onActivityResult reinitialises the player
     * when a result with this code comes back.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 2;
    /**
     * Request code used both for the standalone player and for the browser fallback in
     * playYoutubeVideo. onActivityResult does nothing special for it.
     */
    public static final int REQ_START_STANDALONE_PLAYER = 1;
    /**
     * Intent extra key read in onCreate. When it is true and the user is not anonymous,
     * loadPosition replaces the name label with the user's points.
     */
    public static final String SHOW_POINTS = "showPoints";
    private PublisherInterstitialAd interstitial;
    String mAtcodeName;
    ArrayList<String> mTags;
    private JsonObject mParameters;
    private boolean mShowPoints;
    /**
     * Filled asynchronously by setBannerBackgroundColor. ShowInteractivo reads it when it builds
     * the card, so it is still null if a socket event arrives before the atcode info does.
     */
    private String mShareLink;
    private boolean mIsVertical;

    /**
     * Default event names handed to the card. A non-empty "events" array in the parameters extra
     * replaces this whole list rather than adding to it, and an empty array keeps these defaults.
     */
    private String mEvents[] = {"sh_text_command", "sh_img", "sh_poll2", "poll_answered_response2","poll_final_response2","sh_tweet_action","sh_media","sh_html","sh_featured_item","sh_ad_img_link","sh_ad_img_store","sh_card_substitution","sh_card_player","sh_card_team","sh_card_fans","sh_card","sh_card_match"};
    /**
     * Set only when a stream URL is opened. onConfigurationChanged checks it, so rotation
     * relayouts apply to the stream view and never to the YouTube player.
     */
    private boolean isVideoVivoOpened=false;
    VideoViewCustom myVideoView;
    CustomMediaController mediaControls;
    /**
     * Stream URL chosen in onCreate. An empty value makes the header click handler fall back to
     * YouTube.
     */
    String mURL="";
    String mYoutubeID = "";
    // Orientation to request when the fullscreen button is pressed
    int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    /**
     * Video sizes computed once in onCreate. The landscape height reuses the portrait width, e.g.
     * a 1080 minimum width and 1920 maximum height give portrait 1080x610 and landscape 1920x1080.
     */
    private int video_width;
    private int video_height;
    private int video_width_land;
    private int video_height_land;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("Lifecycle", "InteractivoActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactivo);
        // Keeps the screen awake while this window is showing, so a running video is not
        // interrupted by sleep.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        video_width = (int) Util.get_screenMinWidth(getApplicationContext());
        // Derives the portrait height from the width, e.g. 1080 / 1.77 = 610.17, which the int
        // cast truncates to 610.
        video_height = (int) (Util.get_screenMinWidth(getApplicationContext()) / 1.77);
        video_width_land = (int) Util.get_screenMaxHeight(getApplicationContext());
        video_height_land = video_width;
        // The intent must carry extras: getExtras returns null when there are none, and the next
        // line would then throw.
        Bundle params = getIntent().getExtras();
        mAtcodeName = params.getString("atcodename");
        mShowPoints = params.getBoolean(SHOW_POINTS);
        mTags = new ArrayList<>();
        if(params.containsKey("parameters") ){
            Gson gson = new GsonBuilder().create();
            // The "parameters" extra is a JSON string, parsed here into a tree so its optional
            // keys can be probed one by one.
            mParameters = gson.fromJson(params.getString("parameters"), JsonObject.class);
            String streamURL="";
            // rtsp is preferred over hls. A present but empty rtsp value falls through to hls, and
            // if neither is usable the URL stays empty.
            if (mParameters.has("rtsp") && !mParameters.get("rtsp").getAsString().isEmpty()) {
                streamURL = mParameters.get("rtsp").getAsString();
            }
            else if (mParameters.has("hls") && !mParameters.get("hls").getAsString().isEmpty()) {
                streamURL = mParameters.get("hls").getAsString();
            }
            mURL = streamURL;
            if (mParameters.has("youtube_id")) {
                mYoutubeID = mParameters.get("youtube_id").getAsString();
            }
            if (mParameters.has("events")) {
                JsonArray array = mParameters.get("events").getAsJsonArray();
                // Only a non-empty array replaces the default event list, so a server sending []
                // keeps the built-in events.
                if (array.size() > 0) {
                    mEvents = new String[array.size()];
                    for (int i = 0; i < array.size(); i++) {
                        mEvents[i] = array.get(i).getAsString();
                    }
                }
            }
            if (mParameters.has("tags")) {
                JsonArray array = mParameters.get("tags").getAsJsonArray();
                if(array != null && array.size()>0) {
                    for (int i = 0; i < array.size(); i++) {
                        mTags.add(array.get(i).getAsString());
                    }
                }
            }

            // Either a stream or a YouTube ID switches the header image and installs the
            // tap-to-play handler. With neither, the header keeps its default image and has no
            // click handler.
            if (!streamURL.isEmpty() || !mYoutubeID.isEmpty()) {
                ImageView banner = (ImageView) this.findViewById(R.id.ivHeader);
                banner.setImageResource(R.drawable.header_interactivo_stream);

                showLiveVideo();
            }
        }

        // The steps from here on run whether or not parameters were supplied. On first creation
        // myVideoView is still unassigned, so loadRotation changes no layout here.
        setBannerBackgroundColor();
        loadRotation();
        setupToolbar();
        loadInfoUser();

        // The interactive card is not shown here. It only appears once the socket delivers its
        // "SocketAlive" or "Subscribed" events.
        connectToSocket(mAtcodeName);
        // The ad starts loading during onCreate so that it has time to be ready before the user
        // presses back.
        createIntersticial();
    }

    private void setBannerBackgroundColor(){
        // Fetches the atcode info asynchronously. The callback paints the banner and captures the
        // share link, and on failure it only logs.
        Iamat.getInstance(this).getAtcodeInfo(this, mAtcodeName, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode atcode) {
                if(atcode.style.banner != null){
                    ImageView banner = (ImageView) findViewById(R.id.ivHeader);
                    // The banner image loads only when at least one format exists. The background
                    // colour is applied only inside that branch, so a colour without an image is
                    // ignored.
                    if(atcode.style.banner.full != null && atcode.style.banner.full.formats != null && atcode.style.banner.full.formats.length > 0){
                        String banner_url = atcode.style.banner.full.getURL("medium");
                        ImageHelper.getImage(InteractivoActivity.this, banner_url, banner);
                        if (atcode.style.banner.background_color != null && !atcode.style.banner.background_color.isEmpty()) {
                            String color = atcode.style.banner.background_color;
                            // A colour without a leading hash gets one, e.g. "ff0000" becomes
                            // "#ff0000". An unparseable value logs a warning and leaves the
                            // background unchanged.
                            if (!color.startsWith("#")) color = "#" + color;
                            try {
                                banner.setBackgroundColor(Color.parseColor(color));
                            } catch (IllegalArgumentException e) {
                                Log.w("InteractivoActivity", "Unparseable banner colour: " + color);
                            }
                        }
                    }
                }
                // If config is missing or has no share_url, mShareLink stays null.
                if(atcode.config != null && atcode.config.has("share_url")){
                    mShareLink = atcode.config.get("share_url").getAsString();
                }
            }

            @Override
            public void OnError(RetrofitError error) {
                Log.e("atcodeLoad", error.getMessage(), error);
            }
        });
    }
    private void createIntersticial(){
        interstitial = new PublisherInterstitialAd(this);

        // The ad unit comes from resources. The request is started before the listener is
        // attached, and the listener only logs load results.
        interstitial.setAdUnitId(getString(R.string.interstitial_interactivo_id));
        newAdRequest();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

            @Override
            public void onAdClosed() {
                Log.d("Ads", "closed");

                // Closing the ad ends the activity, so the ad is the last thing the user sees when
                // leaving through back.
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("Ads", "error "+i);

            }
        });


    }
    @Override
    public void onBackPressed() {
        Log.d("Photos", "back");
        displayInterstitial();
    }

    private void newAdRequest(){
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    /**
     * Shows the ad when it is ready, otherwise finishes immediately. Either path ends the
     * activity, the first only after the ad is closed.
     */
    public void displayInterstitial() {
        if (interstitial!=null && interstitial.isLoaded()) {
            Log.d("Ads", "show");
            interstitial.show();

        }
        else{
            Log.d("Ads", "not loaded finish");
            finish();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Log.d("MainActivity", "attach");
        // Wraps the base context with Calligraphy so its font handling applies to views inflated
        // in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Only installs a click handler on the header. Nothing plays until the user taps it.
     */
    protected void showLiveVideo(){

        // Created once and reused on every tap, so the margin below is simply set again each time.
        final RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        findViewById(R.id.ivHeader).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the interactive frame below the video area, because the header that used
                // to occupy that space is hidden next.
                lparams.setMargins(0, (int) getResources().getDimension(R.dimen.margin_top_interactivo_card_video), 0, 0);

                findViewById(R.id.ivHeader).setVisibility(View.GONE);
                findViewById(R.id.frameInteractivo).setLayoutParams(lparams);

                // A stream URL takes precedence over a YouTube ID when the parameters contain
                // both.
                if (!mURL.isEmpty()) {
                    isVideoVivoOpened = true;
                    findViewById(R.id.videoContainer).setVisibility(View.VISIBLE);
                    configurarVideo(mURL);
                } else if (!mYoutubeID.isEmpty()) {
                    // Hides the action bar container so the embedded YouTube player gets the top
                    // of the screen.
                    findViewById(R.id.action_bar_container).setVisibility(View.GONE);
                    playYoutube();
                }
            }
        });

    }
    /**
     * Opens PhotosPagerActivity on the first entry of the given URL list, for the current atcode.
     */
    private void showImagesZoom(ArrayList<String> images){
        Intent photosIntent=new Intent().setClass(InteractivoActivity.this, PhotosPagerActivity.class);
        photosIntent.putExtra("atcode",mAtcodeName);
        photosIntent.putExtra("images",images);
        photosIntent.putExtra("position",0);
        startActivity(photosIntent);
    }
    /**
     * The layout must contain the YouTube fragment under youtube_fragment. Initialization results
     * arrive in onInitializationSuccess or onInitializationFailure.
     */
    private void playYoutube() {
        findViewById(R.id.videoYoutubeContainer).setVisibility(View.VISIBLE);
        YouTubePlayerFragment playerFragment = (YouTubePlayerFragment) getFragmentManager()
                .findFragmentById(R.id.youtube_fragment);
        playerFragment.initialize(getString(R.string.google_api_key), this);
    }
    private void setupToolbar() {
        // Set up Action Bar
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        // The layout is expected to provide the toolbar, because both the action bar call and the
        // navigation listener below use it without a further check.
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
        }
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Activity activity = this;

        // Routes the up arrow through onBackPressed, so leaving by the toolbar also passes through
        // the interstitial.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }
    private void connectToSocket(final String atcode) {
        // Registers the three receivers and only then calls start. A "SocketAlive" message
        // rebuilds the card directly.
        SocketSingleton.getInstance(atcode).setEventReceiver("SocketAlive", new SocketSingleton.EventReceivedCallback() {
            @Override
            public void onEventReceived(String message) {
                Log.d("socket", "interactivo " + message);
                ShowInteractivo(atcode);
            }
        });
        SocketSingleton.getInstance(atcode).setEventReceiver("Subscribed", new SocketSingleton.EventReceivedCallback() {
            @Override
            public void onEventReceived(String message) {
                Log.d("socket", "interactivo " + message);
                // Time sync is done once per socket singleton. If it has not finished yet, the
                // card is shown only after the sync completes; otherwise it is shown at once. Both
                // paths post to the UI thread.
                if(!SocketSingleton.getInstance(atcode).isSyncTimeFinished()) {
                    SocketSingleton.getInstance(atcode).Sync(InteractivoActivity.this, new SyncTime.SyncFinishedListener() {
                        @Override
                        public void OnSyncFinished() {
                            InteractivoActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ShowInteractivo(atcode);
                                }
                            });
                        }
                    });
                } else {
                    InteractivoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShowInteractivo(atcode);
                        }
                    });
                }
            }
        });
        // Context changes are only logged and have no effect on the screen.
        SocketSingleton.getInstance(atcode).setEventReceiver("change_context", new SocketSingleton.EventReceivedCallback() {
            @Override
            public void onEventReceived(String message) {
                Log.d("socket", "change context =" + message);
            }
        });
        String urlServer = getString(R.string.iamat_api_host);
        // A non-empty value read from shared preferences with "host" and "socket" overrides the
        // socket host from resources. A null or empty value keeps the resource host.
        String urlServerCustom = Utilities.loadStringFromSharedPrefs(this, "host", "socket");
        if(urlServerCustom != null && !urlServerCustom.isEmpty()) urlServer = urlServerCustom;
        // The owner tag must match the one passed to stop in onStop. The API singleton's cookie
        // string is sent with the connection.
        SocketSingleton.getInstance(atcode).start("InteractivoActivity", urlServer, IamatServerApi.getInstance().getCookieString(), "userAgent");
    }
    /**
     * Each call builds a fresh card and replaces whatever frameInteractivo holds, so every alive
     * or subscribed event rebuilds the card and its listeners.
     */
    private void ShowInteractivo(final String atcode){
        // Passes the event list, the likes flag from resources, the share link as it stands at
        // this moment, and the tags.
        final ShowVivoPagerFragment card=ShowVivoPagerFragment.newInstance("",atcode, "",mEvents, getResources().getBoolean(R.bool.has_likes_interactivo),mShareLink,mTags);
        // Both overloads play videoID in the standalone player, and displayVideoID is ignored.
        card.setOnVideoSelectedListener(new ShowYoutubeFragment.OnVideoSelectedListener() {
            @Override
            public void OnYoutubeSelected(String title, String videoID) {
                playYoutubeVideo(videoID);
            }

            @Override
            public void OnYoutubeSelected(String title, String videoID, String displayVideoID) {
                playYoutubeVideo(videoID);
            }
        });

        card.setOnCommentRequestedListener(new FragmentInteractivoCard.OnCommentRequestedListener() {
            @Override
            public void onCommentRequested(String parentId) {
                // Opens the comment list for the given parent under this atcode, with type
                // "history".
                Intent commentsIntent=new Intent(InteractivoActivity.this,ListCommentActivity.class);
                commentsIntent.putExtra("parentId", parentId);
                commentsIntent.putExtra("atcode", mAtcodeName);
                commentsIntent.putExtra("type", "history");
                startActivity(commentsIntent);
            }
        });
        card.setTwitterInteractor(new ShowFeaturedItemFragment.TwitterInteractor() {
            @Override
            public void replyRequested(Long statusId, String screenName) {
                // Posts screenName as the status text in reply to statusId, leaving the other
                // optional update parameters null. A success toasts and a failure is only logged.
                Twitter.getApiClient().getStatusesService().update(screenName, statusId, null, null, null, null, null, null, new com.twitter.sdk.android.core.Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> result) {
                        Toast.makeText(InteractivoActivity.this, R.string.enviado_exito, Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void failure(TwitterException exception) {
                        Log.e("interactivo", "reply", exception);
                    }
                });
            }

            @Override
            public void retweetRequested(Long statusId) {
                // Retweets statusId. Only a success shows feedback; a failure is logged.
                Twitter.getApiClient().getStatusesService().retweet(statusId, false, new com.twitter.sdk.android.core.Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> result) {
                        Toast.makeText(InteractivoActivity.this, R.string.enviado_exito, Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void failure(TwitterException exception) {
                        Log.e("interactivo", "retweet", exception);
                    }
                });
            }

            @Override
            public void favRequested(Long statusId) {
                // Marks statusId as a favourite and toasts on success.
                Twitter.getApiClient().getFavoriteService().create(statusId, false, new com.twitter.sdk.android.core.Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> result) {
                        Toast.makeText(InteractivoActivity.this, R.string.agregado_favorito, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        Log.e("interactivo", "fav", exception);
                    }
                });
            }

            @Override
            public void imageOnClick(final String url) {
                // A one-element list holding the tapped URL is sent to the photo pager.
                showImagesZoom(new ArrayList<String>() {{
                    add(url);
                }});
            }
        });
        card.setOnTweetActionListener(new ShowTweetActionFragment.OnTweetActionListener() {
            @Override
            public void OnTweetAction(String message, String atCode) {
                Twitter.getApiClient().getStatusesService().update(message, null, null, null, null, null, null, null, new com.twitter.sdk.android.core.Callback<Tweet>() {
                    @Override
                    public void success(Result<Tweet> result) {
                        Toast.makeText(InteractivoActivity.this, R.string.enviado_exito, Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void failure(TwitterException exception) {
                        Log.e("interactivo", "reply", exception);
                    }
                });
            }

            @Override
            public void OnImageClick(final String url) {
                showImagesZoom(new ArrayList<String>() {{
                    add(url);
                }});
            }
        });

        card.setOnImageSelectedAllDataListener(new ShowImageFragment.OnImageSelectedAllDataListener() {
            @Override
            public void OnImageSelectedAllDataListener(final ShImg data) {
                showImagesZoom(new ArrayList<String>() {{
                    // Both overloads open the medium-size URL of the image's base data, and the
                    // view argument is ignored.
                    add(data.data.base.getURL("medium"));
                }});
            }

            @Override
            public void OnImageSelectedAllDataListener(final ShImg data, View v) {
                showImagesZoom(new ArrayList<String>() {{
                    add(data.data.base.getURL("medium"));
                }});
            }
        });
        // Returns true for every like, without checking the user or the item.
        card.setOnLikeEvent(new FragmentInteractivoCard.OnLikeEvent() {
            @Override
            public boolean OnLike() {
                return true;
            }
        });

        // commitAllowingStateLoss lets the replace go through even after the state is saved, such
        // as when a socket event arrives while the activity is stopping. Any other exception is
        // logged and no card is shown.
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.frameInteractivo, card).commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("GSFM_ERROR", e.getMessage());
        }
    }
    protected void playYoutubeVideo(String youtubeId){
        // When the YouTube service is available, the standalone player starts at 0 ms with
        // autoplay and without lightbox mode. Otherwise the watch URL is opened through
        // ACTION_VIEW.
        YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this);
        if (result.equals(YouTubeInitializationResult.SUCCESS)) {
            Intent i = YouTubeStandalonePlayer.createVideoIntent(this, getString(R.string.google_api_key), youtubeId, 0, true, false);
            startActivityForResult(i, InteractivoActivity.REQ_START_STANDALONE_PLAYER);
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + youtubeId));
            startActivityForResult(i, InteractivoActivity.REQ_START_STANDALONE_PLAYER);
        }

    }
    @Override
    protected void onRestart() {
        Log.d("Lifecycle", "InteractivoActivity.onRestart");
        super.onRestart();
        // Reconnects because onStop stopped the socket. A restart does not run onCreate again, so
        // this is the only reconnect point.
        connectToSocket(mAtcodeName);
    }

    @Override
    protected void onStop() {
        Log.d("Lifecycle", "InteractivoActivity.onStop");
        super.onStop();
        SocketSingleton.getInstance(mAtcodeName).stop("InteractivoActivity");
    }

    /**
     * Binds the stream URL to the video view, wires up the fullscreen button and controller, and
     * starts playback once the stream is prepared.
     */
    private void configurarVideo(String url) {
        Log.d("recordingURL", url);
        myVideoView = (VideoViewCustom) findViewById(R.id.vivo_video);
        final ImageView fullscreen = (ImageView) findViewById(R.id.fullscreen);
        fullscreen.setClickable(true);
        fullscreen.setVisibility(View.VISIBLE);
        fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loadRotation keeps orientation set to the opposite of the current layout, so in
                // landscape this requests portrait (exit fullscreen), and otherwise landscape.
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        // A single controller is created and reused if the video is configured again.
        if (mediaControls == null) {
            mediaControls = new CustomMediaController(this);
        }
        myVideoView.setMediaController(mediaControls);
        myVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching a paused video shows the controller with no timeout, because show(0)
                // stays until hidden. Returning false leaves the touch to the view.
                if (myVideoView != null && !myVideoView.isPlaying() && mediaControls != null) {
                    mediaControls.show(0);
                    fullscreen.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        myVideoView.setVideoURI(Uri.parse(url));
        myVideoView.requestFocus();

        // The progress bar stays until the stream is prepared. Playback then starts from position
        // 0.
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Close the progress bar and play the video
            public void onPrepared(MediaPlayer mp) {
                ProgressBar progressBar = (ProgressBar) findViewById(R.id.loadingMainVideo);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                myVideoView.seekTo(0);
                myVideoView.start();
            }
        });

    }
    private void loadInfoUser(){

        ImageView img = (ImageView)findViewById(R.id.user_avatar);
        TextView txt = (TextView)findViewById(R.id.user_name);

        // Anonymous users get neither avatar nor name label. Otherwise the avatar is drawn
        // rounded, with the anonymous avatar for an empty photo URL, and cached on disk only.
        UserData user = Iamat.getInstance(this).getUser(this);

        if (!user.anonymous) {
            img.setVisibility(View.VISIBLE);
            txt.setVisibility(View.VISIBLE);

            DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(100))
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .build();
            com.ralvirix.interactivo.ImageHelper.getImage(this, user.photo_url, img, options);
            // The label only ever shows points. Without mShowPoints it is hidden, since nothing
            // else sets its text.
            if (mShowPoints) {
                loadPosition(txt);
            } else {
                txt.setVisibility(View.GONE);
            }
        } else {
            img.setVisibility(View.GONE);
            txt.setVisibility(View.GONE);
        }
    }
    private void loadPosition(final TextView points) {
        // Requests the "total" points for this atcode. A success shows e.g. 250 as "250 pts.", and
        // a failure hides the label.
        IamatServerApi.getInstance().service.getPoints(mAtcodeName, "total",new retrofit.Callback<PointsResponse>() {
            @Override
            public void success(PointsResponse pointsResponse, Response response) {
                points.setText(pointsResponse.points + " pts.");
            }

            @Override
            public void failure(RetrofitError error) {
                points.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        // A restored player keeps its own state, so the video is loaded only on a fresh
        // initialization.
        if (!wasRestored) {
            player.loadVideo(mYoutubeID);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Recoverable errors show the YouTube dialog, whose result returns through
        // onActivityResult. Other errors show the reason formatted into error_player.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Lifecycle", "InteractivoActivity.onActivityResult");
        // resultCode is not checked, so any return from the recovery dialog retries
        // initialization.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            getYouTubePlayerProvider().initialize(getString(R.string.google_api_key), this);
        }
    }

    /**
     * Returns the same fragment that playYoutube initializes, so the retry targets the embedded
     * player.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
    }
    /**
     * Switches between fullscreen and windowed stream layouts according to the current
     * configuration. It changes nothing until configurarVideo has assigned myVideoView.
     */
    private void loadRotation(){
        RelativeLayout videoContainer = (RelativeLayout)findViewById(R.id.videoContainer);

        Log.d("loadRotation",""+getResources().getConfiguration().orientation);
        if (myVideoView != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                // In landscape, the next press of the fullscreen button requests portrait. The
                // action bar, status bar and navigation are hidden, and the container fills the
                // screen.
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                getSupportActionBar().hide();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                videoContainer.requestLayout();
                // Sizes the video to the landscape dimensions computed in onCreate, both on the
                // view and on its surface holder.
                myVideoView.setDimensions(video_width_land, video_height_land);

                myVideoView.getHolder().setFixedSize(video_width_land, video_height_land);
                ((ImageView) findViewById(R.id.fullscreen)).setImageResource(R.drawable.ic_action_navigation_fullscreen_exit);
            } else {
                // In portrait the window leaves fullscreen. The next button press requests
                // landscape, and the container goes back to the portrait video height.
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                getSupportActionBar().show();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                ((ImageView) findViewById(R.id.fullscreen)).setImageResource(R.drawable.ic_action_navigation_fullscreen);
                videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        video_height
                ));
                videoContainer.requestLayout();
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {


        Log.d("orientation", "orientation="+newConfig.orientation);

        super.onConfigurationChanged(newConfig);
        // Relayouts only while a stream is open. The YouTube player and the plain interactive
        // screen are not affected by rotation here.
        if (isVideoVivoOpened) {
            loadRotation();

        }
    }
}
