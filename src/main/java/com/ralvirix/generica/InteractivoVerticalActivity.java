/*
 * Shows a live feed of interactive content for one atcode, driven by socket events. onCreate reads
 * the launch extras built by getIntent, styles the toolbar, and adds a match context panel for
 * live matches. It then connects to the socket instance keyed by the atcode. SocketAlive and
 * Subscribed events create the feed fragment and wire its click callbacks, the listed history
 * events refresh that fragment, and change_context refreshes the context panel. Card clicks lead
 * to image pagers, video players, analytics events and Twitter actions, while onStop stops the
 * socket under this activity's tag and onRestart connects again.
 */
package com.ralvirix.generica;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.UserData;
import com.ralvirix.generica.fragment.ContextFragmet;
import com.ralvirix.generica.fragment.InteractivoVerticalFragment;
import com.ralvirix.generica.matches.model.Match;
import com.ralvirix.generica.model.MenuItem;
import com.ralvirix.generica.navigation.Navigator;
import com.ralvirix.interactivo_v2.PostDialog;
import com.ralvirix.interactivo_v2.callbacks.FeaturedItemCallback;
import com.ralvirix.interactivo_v2.callbacks.TweetActionCallback;
import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.viewModel.featuredItem.FeaturedItemModel;
import com.ralvirix.interactivo_v2.viewModel.image.ImageModel;
import com.ralvirix.interactivo_v2.viewModel.instagram.InstagramModel;
import com.ralvirix.interactivo_v2.viewModel.post.PostModel;
import com.ralvirix.interactivo_v2.viewModel.post2.Post2Model;
import com.ralvirix.interactivo_v2.viewModel.tweet.TweetActionModel;
import com.ralvirix.interactivo_v2.viewModel.video.VideoModel;
import com.ralvirix.interactivo_v2.viewModel.youtube.YoutubeModel;
import com.ralvirix.socketIO.SocketSingleton;
import com.ralvirix.socketIO.SyncTime;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Several fields are filled only when a later socket event arrives, so socket callbacks and
 * lifecycle methods check them for null.
 */
public class InteractivoVerticalActivity extends AppCompatActivity {
    // region CONSTANTS
    public static final int REQ_START_STANDALONE_PLAYER = 1;
    // endregion

    ContextFragmet contextFragmet;
    /**
     * Socket event names that trigger historyCallback and are also handed to the feed fragment; it
     * must be set before connectToSocket runs, because registerHistoryEvents reads it.
     */
    String[] eventosDeInteractivo;
    /**
     * Null until the first SocketAlive or Subscribed event, and replaced by a fresh instance on
     * each such event, which is why the callbacks check it before use.
     */
    InteractivoVerticalFragment interactivoFragment;
    /**
     * Parsed from the 'parameters' extra; it stays null when that extra is absent or empty.
     */
    JsonObject parameters;
    /**
     * Null when no 'style' extra was passed, because Gson returns null for an empty string; the
     * toolbar then keeps its default look.
     */
    MenuItem.Style style;
    String title;
    /**
     * Read as a Serializable extra and may be null, in which case no context panel is shown.
     */
    Match mMatch;
    private Toolbar toolbar;
    /**
     * Key for every SocketSingleton.getInstance call in this activity, so registrations, syncs,
     * orders and the stop in onStop all reach the same instance.
     */
    private String mAtcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_interactivo_vertical);

        // Keeps the display from sleeping while content keeps arriving from the socket without
        // user input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Log.d("Lifecycle", "InteractivoVerticalActivity.onCreate");

        Bundle extras = getIntent().getExtras();
        // getIntent always writes this key, so activities started some other way must supply it
        // too.
        mAtcode = extras.getString("atcodename");

        // Both default to an empty string when missing, for example when getIntent was given null
        // parameters or a null style.
        String parametersString = extras.getString("parameters", "");
        String styleString = extras.getString("style", "");

        // Only non-empty text is parsed, so parameters stays null rather than being built from an
        // empty string.
        if (parametersString != null && !parametersString.isEmpty())
            parameters = new Gson().fromJson(parametersString, JsonObject.class);

        // An empty styleString yields null here, and setupToolbar uses that to skip the custom
        // colors.
        style = new Gson().fromJson(styleString, MenuItem.Style.class);
        title = extras.getString("title", "");
        mMatch = (Match) extras.getSerializable("match");
        // Must run after style and title are read, because setupToolbar uses both.
        setupToolbar();

        // Assigned before connectToSocket below, since registerHistoryEvents and ShowInteractivo
        // read this array; any of these events causes a feed refresh.
        eventosDeInteractivo =
                new String[]{
                        "sh_text_command",
                        "sh_img",
                        "sh_poll2", "poll_answered_response2", "poll_final_response2",
                        "sh_tweet_action",
                        "sh_media",
                        "sh_html",
                        "sh_featured_item",
                        "sh_ad_img_link",
                        "sh_ad_img_store",
                        "sh_card_substitution",
                        "sh_card_player",
                        "sh_card_team",
                        "sh_card_fans",
                        "sh_card",
                        "sh_card_match"
                };
        // The context panel exists only for live matches; for other types, or with no match,
        // contextFragmet stays null and change_context events are ignored.
        if (mMatch != null && mMatch.type.equals("live")) {
            setContextFragment();
        }
        // Registers all receivers and starts the socket; the feed fragment appears only after
        // SocketAlive or Subscribed arrives.
        connectToSocket(mAtcode);
    }


    // region private methods
    private void setContextFragment() {
        // Replaces whatever is in frameContext, so calling this again swaps in a new panel for the
        // same match.
        contextFragmet = ContextFragmet.getInstance(mMatch);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frameContext, contextFragmet);
        ft.commit();
    }

    /**
     * Makes the layout toolbar the action bar and sets the back arrow and a default uppercase
     * title. When a style was passed, it applies the header colors and shows the passed title
     * instead.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.title_history_vertical).toUpperCase());


        // Example: a header_color of '#FF0000' gives a red bar, and a header_font of '#FFFFFF'
        // with title 'live' shows a white 'LIVE'. Color.parseColor throws on text it cannot parse,
        // so header_color must be a valid color string.
        if (style != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(style.header_color)));
            // Replaces the default resource title set above with the passed title, wrapped in an
            // HTML font tag that carries header_font as its color.
            getSupportActionBar().setTitle(Html.fromHtml("<font color=" + style.header_font + ">" + title.toUpperCase() + "</font>"));
        }

        final Activity activity = this;

        // Relies on the toolbar found above; its navigation icon behaves like the system back
        // button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

    }

    /**
     * Points each name in eventosDeInteractivo at the shared historyCallback; if the field is
     * null, an empty array is used and nothing is registered.
     */
    private void registerHistoryEvents(String atcodename) {
        String[] events = (eventosDeInteractivo != null ? eventosDeInteractivo : new String[0]);

        for (String event : events) {
            Log.d("history", "registrando " + event);
            SocketSingleton.getInstance(atcodename).setEventReceiver(event, historyCallback);
        }
    }

    /**
     * Shared by all history events. The payload is ignored, and each event only triggers a refresh
     * of the feed fragment on the UI thread.
     */
    SocketSingleton.EventReceivedCallback historyCallback = new SocketSingleton.EventReceivedCallback() {
        @Override
        public void onEventReceived(String event) {
            InteractivoVerticalActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the socket's time sync has not finished, a sync runs first and the
                    // refresh waits for it; otherwise the refresh happens at once.
                    if (!SocketSingleton.getInstance(mAtcode).isSyncTimeFinished()) {
                        SocketSingleton.getInstance(mAtcode).Sync(InteractivoVerticalActivity.this, new SyncTime.SyncFinishedListener() {
                            @Override
                            public void OnSyncFinished() {
                                // The fragment may not exist yet if no SocketAlive or Subscribed
                                // event has arrived.
                                if (interactivoFragment != null) {
                                    interactivoFragment.refreshFragment();
                                }
                            }
                        });
                    } else {
                        if (interactivoFragment != null) {
                            interactivoFragment.refreshFragment();
                        }
                    }
                }
            });
        }
    };

    /**
     * Registers every receiver before calling start at the end, so events arriving right after the
     * connection opens already have handlers. It runs from onCreate and again from onRestart,
     * after onStop has stopped the socket.
     */
    private void connectToSocket(final String atcodename) {
        registerHistoryEvents(atcodename);

        // SocketAlive builds the feed at once, with no sync, calling ShowInteractivo directly from
        // the callback.
        SocketSingleton.getInstance(atcodename).setEventReceiver("SocketAlive", new SocketSingleton.EventReceivedCallback() {
            @Override
            public void onEventReceived(String event) {
                Log.d("socket", "interactivo " + event);
                ShowInteractivo(atcodename);
            }
        });


        // Subscribed runs a time sync first and only then builds the feed. That step is posted to
        // the UI thread because it commits a fragment transaction.
        SocketSingleton.getInstance(atcodename).setEventReceiver("Subscribed", new SocketSingleton.EventReceivedCallback() {
            @Override
            public void onEventReceived(String event) {
                Log.d("socket", "interactivo " + event);

                SocketSingleton.getInstance(atcodename).Sync(InteractivoVerticalActivity.this, new SyncTime.SyncFinishedListener() {

                    @Override
                    public void OnSyncFinished() {
                        InteractivoVerticalActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowInteractivo(atcodename);
                            }
                        });
                    }
                });
            }
        });
        // Expects a payload whose args field holds a list of matches; only the first match is
        // pushed into the context panel.
        SocketSingleton.getInstance(atcodename).setEventReceiver("change_context", new SocketSingleton.EventReceivedCallback() {
            @Override
            public void onEventReceived(final String event) {
                Log.d("socket", "change context =" + event);
                InteractivoVerticalActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("socket", "change context =" + event);
                        try {
                            Gson gson = new GsonBuilder().create();
                            // The anonymous TypeToken subclass keeps the generic type
                            // Contexto<ArrayList<Match>> at runtime, so Gson builds Match objects
                            // rather than plain maps.
                            Type t = new TypeToken<Contexto<ArrayList<Match>>>() {
                            }.getType();
                            Contexto<ArrayList<Match>> contexto = gson.fromJson(event, t);
                            List<Match> matchList = contexto.args;
                            // Does nothing when there is no context panel (a non-live match or no
                            // match) or when the list is empty; for example, args [] leaves the
                            // panel unchanged.
                            if (contextFragmet != null && matchList != null && matchList.size() > 0) {
                                contextFragmet.refresh(matchList.get(0));
                            }
                        } catch (Exception e) {
                            // Any parse or refresh error is reported to Crashlytics instead of
                            // ending the activity, and the panel keeps its previous match.
                            Crashlytics.logException(e);
                        }
                    }
                });
            }
        });

        String defaultAPIUrl = getString(R.string.iamat_api_host);
        // A host saved in shared preferences under "host" / "socket" takes precedence; if it is
        // null or empty, the iamat_api_host resource is used.
        String apiUrl = Utilities.loadStringFromSharedPrefs(this, "host", "socket");
        if (apiUrl == null || apiUrl.isEmpty())
            apiUrl = defaultAPIUrl;


        // The tag passed here is the one onStop passes to stop, which pairs the two calls; the
        // session cookie comes from IamatServerApi.
        SocketSingleton.getInstance(atcodename).start("InteractivoVerticalActivity", apiUrl, IamatServerApi.getInstance().getCookieString(), "userAgent");

    }

    /**
     * Builds a new feed fragment with an empty tag list and an empty string, wires its callbacks,
     * then places it in frameInteractivo. Each SocketAlive or Subscribed event repeats this, so
     * the previous fragment is replaced.
     */
    private void ShowInteractivo(String atcodename) {
        Log.d("ShowInteractivo", atcodename);
        interactivoFragment = InteractivoVerticalFragment.newInstance(atcodename, new ArrayList<String>(), "", eventosDeInteractivo);
        // Must come after newInstance, because it attaches the callbacks to the fragment just
        // created, and before that fragment is committed.
        loadEventsInteractivo();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frameInteractivo, interactivoFragment);
        ft.commit();
    }

    /**
     * Collects the 'tags' array from parameters as strings, and returns an empty list when the key
     * is missing. Requires parameters to be non-null and each element to be readable as a string.
     * Example: {"tags":["a","b"]} gives [a, b].
     */
    private ArrayList<String> getTags() {
        ArrayList<String> tags = new ArrayList<>();
        if (parameters.has("tags")) {
            JsonArray jsonElements = parameters.getAsJsonArray("tags");
            if (jsonElements != null && !jsonElements.isJsonNull()) {
                for (int i = 0; i < jsonElements.size(); i++) {
                    tags.add(jsonElements.get(i).getAsString());
                }
            }
        }
        return tags;
    }

    /**
     * Attaches three callback sets to the current interactivoFragment: general card clicks,
     * tweet-action clicks and featured-tweet actions. Each handler routes its work back through
     * this activity.
     */
    private void loadEventsInteractivo() {
        interactivoFragment.setGeneralCallback(new com.ralvirix.interactivo_v2.Callback() {
            @Override
            public void onCommentClick(View view, String event_session, HistoryItem item) {

            }

            @Override
            public void onImageClick(View view, HistoryItem<ImageModel> item) {
                // Uses the 'medium' size URL as the single image opened in the pager.
                final String imageUrl = item.data.base.getURL("medium");
                ArrayList<String> images = new ArrayList<String>() {{
                    add(imageUrl);
                }};
                showImageCardZoom(images, "OpenCard_Image", item);
            }

            @Override
            public void onPostClick(View view, HistoryItem<PostModel> item) {
                // Note cards only record an analytics event keyed by the item id; no screen is
                // opened.
                IamatApplication.sendEvent("Content", "OpenCard_Nota", item.id);
            }

            @Override
            public void onLikClick(View view, HistoryItem item) {

            }

            @Override
            public void onUndoLikeClick(View view, HistoryItem item) {

            }

            @Override
            public void onDislikeClick(View view, HistoryItem item) {

            }

            @Override
            public void onDenunciaClick(View view, String event_session) {

            }

            @Override
            public void onPost2Click(View view, HistoryItem<Post2Model> item) {

            }

            @Override
            public void onInstagramClickVideo(String url) {
            }

            @Override
            public void onInstagramImageClick(View view, HistoryItem<InstagramModel> item) {

            }

            @Override
            public void onInstagramCommentClick(HistoryItem<InstagramModel> item) {

            }

            @Override
            public void onInstagramLikeClick(HistoryItem<InstagramModel> item) {
                Log.e("INSTAGRAM","LIKE INTERACTIVO");
            }

            @Override
            public void onYoutubeClick(View view, HistoryItem<YoutubeModel> item, String codigoYoutube) {
                // The YouTube code passed with the click decides which video plays.
                playYoutubeVideo(codigoYoutube);
            }

            @Override
            public void onVideoClick(View view, HistoryItem<VideoModel> item) {
                // Hands the video URL to an app that handles video MIME types.
                Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                videoIntent.setDataAndType(Uri.parse(item.data.video), "video/*");
                startActivity(videoIntent);
            }

            @Override
            public void onAudioPlayClick(View view, String audio_id) {

            }

            @Override
            public void onAudioPauseClick(View view, String audio_id) {

            }

            @Override
            public void onInfoUserClick(View view, UserData user) {

            }

            @Override
            public void onShareClick(View view, HistoryItem item, String text_share) {
                // The fragment's share link is shown only as a long Toast.
                String locationTag = interactivoFragment.getShareLink();

                Toast.makeText(InteractivoVerticalActivity.this, locationTag, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onClickLinkHtml(String url) {
            }

            @Override
            public void onCallToActionDeeplink(String url) {

            }
        });


        // On tweet-action cards, image taps open the zoom pager and hashtag taps open the compose
        // dialog in sendTweetAction.
        interactivoFragment.setTweetActionCallback(new TweetActionCallback() {
            @Override
            public void onTweetImageClick(View view, final String urlImage, HistoryItem<TweetActionModel> item) {
                ArrayList<String> images = new ArrayList<String>() {{
                    add(urlImage);
                }};
                showImagesZoom(images, "OpenCard_Twitter", item.id);
            }

            @Override
            public void onHashTagClick(View view, final HistoryItem<TweetActionModel> item) {
                sendTweetAction(item);
            }
        });
        // For featured tweets, retweet, reply and favorite all call the Twitter API. A
        // TwitterApiException, or an IllegalStateException thrown by the call itself, shows a
        // Snackbar that opens login for this atcode.
        interactivoFragment.setFeaturedItemCallback(new FeaturedItemCallback() {
            @Override
            public void retweetRequested(Long tweetId, final HistoryItem<FeaturedItemModel> historyItem) {
                try {
                    Twitter.getApiClient().getStatusesService().retweet(tweetId, false, new Callback<Tweet>() {
                        @Override
                        public void success(Result<Tweet> result) {
                            Toast.makeText(InteractivoVerticalActivity.this, R.string.enviado_exito, Toast.LENGTH_LONG).show();
                            // The retweet analytics event is sent only after the API reports
                            // success.
                            IamatApplication.sendEvent("Social", "ReTweets", historyItem.id);
                        }

                        @Override
                        public void failure(TwitterException exception) {
                            Log.e("interactivo", "retweet", exception);
                            // Only API-level errors prompt login; any other TwitterException is
                            // just logged.
                            if (exception instanceof TwitterApiException) {
                                Snackbar.make(toolbar, R.string.login_with_twitter, Snackbar.LENGTH_LONG)
                                        .setAction(R.string.log_in, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Navigator.getInstance().showLogin(InteractivoVerticalActivity.this, mAtcode);
                                            }
                                        }).show();
                            }
                        }
                    });
                } catch (IllegalStateException ise) {
                    // Same login prompt as the API failure path, used when the call above throws
                    // synchronously.
                    Snackbar.make(toolbar, R.string.login_with_twitter, Snackbar.LENGTH_LONG)
                            .setAction(R.string.log_in, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Navigator.getInstance().showLogin(InteractivoVerticalActivity.this, mAtcode);
                                }
                            }).show();
                }

            }

            @Override
            public void replyRequested(Long replyToId, String tweet, HistoryItem<FeaturedItemModel> item) {
                try {
                    // Posts the typed text as a reply to replyToId, with the remaining optional
                    // arguments left null.
                    Twitter.getApiClient().getStatusesService().update(tweet, replyToId, null, null, null, null, null, null, new Callback<Tweet>() {
                        @Override
                        public void success(Result<Tweet> result) {
                            Toast.makeText(InteractivoVerticalActivity.this, R.string.enviado_exito, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void failure(TwitterException exception) {
                            Log.e("interactivo", "reply", exception);
                            if (exception instanceof TwitterApiException) {
                                Snackbar.make(toolbar, R.string.login_with_twitter, Snackbar.LENGTH_LONG)
                                        .setAction(R.string.log_in, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Navigator.getInstance().showLogin(InteractivoVerticalActivity.this, mAtcode);
                                            }
                                        }).show();
                            }
                        }
                    });
                } catch (IllegalStateException ise) {
                    // Unlike retweetRequested, this path also logs the exception before prompting
                    // login.
                    Log.e("interactivo", "reply", ise);
                    Snackbar.make(toolbar, R.string.login_with_twitter, Snackbar.LENGTH_LONG)
                            .setAction(R.string.log_in, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Navigator.getInstance().showLogin(InteractivoVerticalActivity.this, mAtcode);
                                }
                            }).show();
                }
            }

            @Override
            public void favRequested(Long tweetId, HistoryItem<FeaturedItemModel> item) {
                try {
                    // Marks the tweet as a favorite; success shows the agregado_favorito message
                    // rather than the sent message.
                    Twitter.getApiClient().getFavoriteService().create(tweetId, false, new Callback<Tweet>() {
                        @Override
                        public void success(Result<Tweet> result) {
                            Toast.makeText(InteractivoVerticalActivity.this, R.string.agregado_favorito, Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void failure(TwitterException exception) {
                            Log.e("interactivo", "fav", exception);
                            if (exception instanceof TwitterApiException) {
                                Snackbar.make(toolbar, R.string.login_with_twitter, Snackbar.LENGTH_LONG)
                                        .setAction(R.string.log_in, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Navigator.getInstance().showLogin(InteractivoVerticalActivity.this, mAtcode);
                                            }
                                        }).show();
                            }

                        }
                    });
                } catch (IllegalStateException ise) {
                    Log.e("interactivo", "fav", ise);
                    Snackbar.make(toolbar, R.string.login_with_twitter, Snackbar.LENGTH_LONG)
                            .setAction(R.string.log_in, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Navigator.getInstance().showLogin(InteractivoVerticalActivity.this, mAtcode);
                                }
                            }).show();
                }
            }

            @Override
            public void imageOnClick(View view, final String imageUrl, HistoryItem<FeaturedItemModel> item) {
                ArrayList<String> imageList = new ArrayList<String>() {{
                    add(imageUrl);
                }};
                // Featured images use the same OpenCard_Image analytics action as image cards.
                showImagesZoom(imageList, "OpenCard_Image", item.id);
            }

            @Override
            public void videoOnClick(View view, FeaturedItemModel.TweetVideo video, HistoryItem<FeaturedItemModel> item) {
            }

        });
    }

    /**
     * Opens a compose dialog prefilled with the card's tweet text. When the user finishes, it
     * posts the edited text as a tweet and reports tweet_action_done with the card's actionId over
     * the socket.
     */
    private void sendTweetAction(final HistoryItem<TweetActionModel> historyItem) {

        PostDialog postDialog = new PostDialog(InteractivoVerticalActivity.this, getString(R.string.share_twitter), historyItem.data.tweet, null, R.drawable.sharetw,
                new PostDialog.PostDialogCallBack() {
                    @Override
                    public void onFinishEditDialog(String inputText, String imgUrl) {

                        try {
                            // Posted as a standalone tweet, because the reply-to argument is null.
                            Twitter.getApiClient().getStatusesService().update(inputText, null, null, null, null, null, null, null, new Callback<Tweet>() {
                                @Override
                                public void success(Result<Tweet> result) {
                                    Toast.makeText(InteractivoVerticalActivity.this, R.string.enviado_exito, Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void failure(TwitterException exception) {
                                    Log.e("interactivo", "reply", exception);

                                }
                            });
                        } catch (IllegalStateException ise) {
                            // Here only a short Toast is shown, not the login Snackbar used for
                            // featured items.
                            Toast.makeText(InteractivoVerticalActivity.this, R.string.login_with_twitter, Toast.LENGTH_SHORT).show();
                        }


                        // Runs right after the post request is issued, without waiting for the
                        // Twitter callback, so the order is sent even when posting fails or throws
                        // IllegalStateException; the payload has the form {"id": actionId}.
                        JSONObject data = new JSONObject();
                        try {
                            data.put("id",historyItem.data.actionId);
                            SocketSingleton.getInstance(mAtcode).sendOrder("tweet_action_done",data.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
        postDialog.show();
    }

    /**
     * Uses the YouTube standalone player when the service check returns SUCCESS; otherwise it
     * opens the watch URL for the id through ACTION_VIEW. Both paths use
     * REQ_START_STANDALONE_PLAYER as the request code.
     */
    protected void playYoutubeVideo(String id) {
        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this).equals(YouTubeInitializationResult.SUCCESS)) {

            // Starts at 0 ms with autoplay on and lightbox mode off, using the google_api_key
            // resource as the developer key.
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(this, getString(R.string.google_api_key), id, 0, true, false);
            startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
            startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
        }
    }

    /**
     * Like showImagesZoom, but also passes the card's text and subtitle as the pager title and
     * subtitle; analytics is sent before the pager starts.
     */
    private void showImageCardZoom(ArrayList<String> images, String idAgnaliticAction, HistoryItem<ImageModel> item) {
        IamatApplication.sendEvent("Content", idAgnaliticAction, item.id);

        Intent i = new Intent().setClass(this, PhotosPagerActivity.class);
        i.putExtra("atcode", mAtcode);
        i.putExtra("images", images);
        // Position 0 opens the first image, which is the only one in every list built in this
        // activity.
        i.putExtra("position", 0);
        i.putExtra("title", item.data.text);
        i.putExtra("subtitle", item.data.subtitle);
        startActivity(i);
    }

    /**
     * Records the analytics action for idItem, then opens the pager on the given images with no
     * title extras.
     */
    private void showImagesZoom(ArrayList<String> images, String idAgnaliticAction, String idItem) {
        IamatApplication.sendEvent("Content", idAgnaliticAction, idItem);
        Intent i = new Intent().setClass(this, PhotosPagerActivity.class);
        i.putExtra("atcode", mAtcode);
        i.putExtra("images", images);
        i.putExtra("position", 0);
        startActivity(i);
    }

    // endregion

    // region public methods
    public static Intent getIntent(Context context, Match mMatch, String atcode) {
        // Passes a null parameters and a null style, so neither extra is written and onCreate
        // falls back to empty strings; the title is the default history title resource.
        return getIntent(context, null, null, context.getString(R.string.title_history_vertical), mMatch, atcode);
    }

    /**
     * Builds the launch intent with the extra keys onCreate reads: atcodename, title, parameters,
     * style and match. parameters travels as JSON text from String.valueOf and style as Gson JSON,
     * and onCreate parses both back with Gson; mMatch goes in as a Serializable and may be null.
     */
    public static Intent getIntent(Context context, JsonObject parameters, MenuItem.Style style, String title, Match mMatch, String atcode) {
        Intent intent = new Intent(context, InteractivoVerticalActivity.class);
        intent.putExtra("atcodename", atcode);
        intent.putExtra("title",  title);
        if (parameters != null)
            intent.putExtra("parameters", String.valueOf(parameters));
        if (style != null)
            intent.putExtra("style", new Gson().toJson(style));
        intent.putExtra("match", mMatch);
        return intent;
    }
    // endregion

    // region lifecycle
    @Override
    protected void onRestart() {
        Log.d("Lifecycle", "InteractivoVerticalActivity.onRestart");
        super.onRestart();
        // onStop stopped the socket under this tag and onCreate does not run again, so receivers
        // are re-registered and the socket is started here.
        connectToSocket(mAtcode);
    }

    @Override
    protected void onStop() {
        Log.d("Lifecycle", "InteractivoVerticalActivity.onStop");
        super.onStop();
        // Uses the same tag as the start call in connectToSocket, and the atcode selects the same
        // socket instance.
        SocketSingleton.getInstance(mAtcode).stop("InteractivoVerticalActivity");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Log.d("attach", "InteractivoVerticalActivity");
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        Log.d("Lifecycle", "InteractivoVerticalActivity.onPause");
        super.onPause();
    }

    // endregion
}
