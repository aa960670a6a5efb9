/*
 * Runs the home screen of the atcode named by the intent's "atcodename" extra. onCreate sets up
 * the bindings and a HomeViewModel, which calls back onAtcodeInfoLoaded with the atcode and
 * onMenuGenerated with the tabs. The menu builds the pager, a custom tab view per item and the
 * starting section. Fragments reported through onFragmentAdd go into a list that the socket
 * callbacks walk on the UI thread to add items, refresh after a reconnect, update matches and
 * change likes. unreadHistory counts events that arrive while no live tab is in front and goes
 * back to zero when one is shown or scrolled to the top. The activity also serves as every
 * listener the tabs take, opening images, videos, Twitter actions and the login.
 */
package com.ralvirix.generica.home;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.ralvirix.camera.CameraActivity;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.UserData;
import com.ralvirix.generica.Contexto;
import com.ralvirix.generica.IamatApplication;
import com.ralvirix.generica.InteractivoVerticalActivity;
import com.ralvirix.generica.PhotosPagerActivity;
import com.ralvirix.generica.R;
import com.ralvirix.generica.SplashActivityWithoutLogin;
import com.ralvirix.generica.adapter.FacebookFeedAdapter;
import com.ralvirix.generica.databinding.ActivityHomeBinding;
import com.ralvirix.generica.databinding.CustomTabItemBinding;
import com.ralvirix.generica.fragment.InteractivoFansFragment;
import com.ralvirix.generica.fragment.InteractivoVerticalFragment;
import com.ralvirix.generica.gcmclasses.GCMUtils;
import com.ralvirix.generica.home.model.LikesEvent;
import com.ralvirix.generica.home.model.TabModel;
import com.ralvirix.generica.matches.ShowMatchFragment;
import com.ralvirix.generica.matches.model.Match;
import com.ralvirix.generica.navigation.Navigator;
import com.ralvirix.generica.ranking.RankingFragment;
import com.ralvirix.generica.util.Utilities;
import com.ralvirix.generica.youtube.YoutubeListAdapter;
import com.ralvirix.interactivo_v2.Callback;
import com.ralvirix.interactivo_v2.PostDialog;
import com.ralvirix.interactivo_v2.callbacks.FeaturedItemCallback;
import com.ralvirix.interactivo_v2.callbacks.TweetActionCallback;
import com.ralvirix.interactivo_v2.model.HistoryItem;
import com.ralvirix.interactivo_v2.timeline.TimeLineFragment;
import com.ralvirix.interactivo_v2.viewModel.TimeLineViewModel;
import com.ralvirix.interactivo_v2.viewModel.featuredItem.FeaturedItemModel;
import com.ralvirix.interactivo_v2.viewModel.image.ImageModel;
import com.ralvirix.interactivo_v2.viewModel.instagram.InstagramModel;
import com.ralvirix.interactivo_v2.viewModel.post.PostModel;
import com.ralvirix.interactivo_v2.viewModel.post2.Post2Model;
import com.ralvirix.interactivo_v2.viewModel.tweet.TweetActionModel;
import com.ralvirix.interactivo_v2.viewModel.video.VideoModel;
import com.ralvirix.interactivo_v2.viewModel.youtube.YoutubeModel;
import com.ralvirix.socketIO.SocketSingleton;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The home of an atcode: one tab per menu item, the live socket through HomeViewModel, a counter
 * of unread live cards on the live tab, and the tutorial of each kind of tab. The live tab's card
 * actions are done here, as MainActivity does them for its live section.
 */
public class HomeActivity extends AppCompatActivity implements HomeViewModel.HomeDataListener,
        TutorialViewModel.TutorialClickListener, PageTabAdapter.PageAdapterListener,
        TimeLineFragment.TimeLineScrollListener, RankingFragment.IRankingListener, Callback,
        TweetActionCallback, FeaturedItemCallback, TimeLineViewModel.HistoryListener,
        YoutubeListAdapter.OnVideoSelectedListener, FacebookFeedAdapter.FacebookFeedListener {

    /**
     * Also handed to HomeViewModel.
     */
    private static final String TAG = "HomeActivity";
    /**
     * Request code of the YouTube player; onActivityResult forwards every result to the current
     * page, this one included.
     */
    public static final int REQ_START_STANDALONE_PLAYER = 1;

    private ActivityHomeBinding binding;
    private HomeViewModel homeViewModel;
    private TutorialViewModel tutorialViewModel;
    private String atcodeName;
    /**
     * Replaced by onMenuGenerated; its indexes match tabItems and the pager's positions.
     */
    private List<TabModel> tabModels = new ArrayList<>();
    private List<CustomTabItemBinding> tabItems = new ArrayList<>();
    /**
     * Filled only through onFragmentAdd; the socket callbacks skip entries that are not added at
     * the time.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The number shown in each live tab's badge.
     */
    private int unreadHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        // The screen stays on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSupportActionBar(binding.toolbar);

        atcodeName = getIntent().getStringExtra("atcodename");
        // Pushes of the atcode, as the drawer app registers them at its start, unless switched off.
        if (Utilities.loadBooleanFromSharedPrefs(this, atcodeName, "allowPushNotifications", true)) {
            GCMUtils.registerGCM(this, atcodeName);
        }

        tutorialViewModel = new TutorialViewModel();
        // The listener is set before the binding gets the view model, so tutorial clicks reach
        // this activity from the first one.
        tutorialViewModel.listener = this;
        binding.setTutorialViewModel(tutorialViewModel);

        // This activity is the listener for the atcode, the menu and the socket events.
        homeViewModel = new HomeViewModel(this, atcodeName, TAG, this);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("isfromNotification")) {
            // Reports the push's tracking id when the screen was opened from a notification.
            homeViewModel.NotificarVieneDePush(extras.getString("trackingId"));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its fonts apply to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onAtcodeInfoLoaded(Atcode atcode) {
        setTitle(atcode.fullname);
        // An empty or missing header color leaves the toolbar as it is.
        if (atcode.style != null && atcode.style.header_color != null && !atcode.style.header_color.isEmpty()) {
            setHeaderColor(atcode.style.header_color);
        }
    }

    @Override
    public void onMenuGenerated(List<TabModel> tabModelList) {
        tabModels = tabModelList;

        // The page count equals the number of menu items.
        PageTabAdapter pageTabAdapter = new PageTabAdapter(getSupportFragmentManager(), tabModels.size(), tabModels, this, atcodeName);
        // All listeners are set before the adapter reaches the pager, which asks it for pages only
        // once it has it.
        pageTabAdapter.setTimeLineScrollListener(this);
        pageTabAdapter.setRankingListener(this);
        pageTabAdapter.setYoutubeListAdapterListener(this);
        pageTabAdapter.setFacebookFeedListener(this);
        pageTabAdapter.setListener(this);
        pageTabAdapter.setHistoryCallbackGeneral(this);
        pageTabAdapter.setHistoryTweetCallback(this);
        pageTabAdapter.setHistoryFeaturedItemCallback(this);
        pageTabAdapter.setHistoryListener(this);
        binding.viewPager.setAdapter(pageTabAdapter);
        // setupWithViewPager builds one tab per page, so getTabAt(i) below has a tab for every i;
        // custom views must come after it because it replaces the tabs.
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        for (int i = 0; i < tabModels.size(); i++) {
            TabModel tabModel = tabModels.get(i);
            CustomTabItemBinding tabItem = CustomTabItemBinding.inflate(getLayoutInflater());
            // An item without a base image gets a tab with no icon.
            if (tabModel.base != null) {
                Glide.with(this).load(tabModel.base.getURL("original")).into(tabItem.itemTab);
            }
            // The unread badge starts hidden; showUnreadHistory shows it.
            tabItem.contador.setVisibility(View.GONE);
            // The tab shows only an image, so the item's text is given as its description.
            tabItem.getRoot().setContentDescription(tabModel.text);
            tabItems.add(tabItem);
            binding.tabLayout.getTabAt(i).setCustomView(tabItem.getRoot());
        }

        int section = getSectionPosition();
        // Moves without animation, and showTab is called directly because the selection listener
        // is added only afterwards and would not hear this first move.
        binding.viewPager.setCurrentItem(section, false);
        showTab(section);

        // Added after the first selection, so showTab does not run twice for the starting tab.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                homeViewModel.changeInteraction();
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * The tab of the intent's section: the last segment of the "sectionURI" extra or of the data
     * URI, where "history" is the live tab. Without one, the first tab (the current event).
     */
    private int getSectionPosition() {
        String sectionUri = getIntent().getStringExtra("sectionURI");
        // The "sectionURI" extra wins over the intent's data.
        Uri uri = sectionUri != null ? Uri.parse(sectionUri) : getIntent().getData();
        String section = uri != null ? uri.getLastPathSegment() : null;
        if ("history".equals(section)) {
            section = "live";
        }
        // A URI whose last segment is "agenda" opens the tab whose id is "agenda"; no match, or no
        // URI, gives 0.
        for (int i = 0; section != null && i < tabModels.size(); i++) {
            if (section.equals(tabModels.get(i).id)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The menu can arrive while HomeViewModel is still being built (from the atcode cache), so
     * this reads the tabs it was handed.
     */
    private void showTab(int position) {
        // tabModel.style must not be null.
        TabModel tabModel = tabModels.get(position);
        setTitle(tabModel.text);
        if (tabModel.style.header_color != null && !tabModel.style.header_color.isEmpty()) {
            setHeaderColor(tabModel.style.header_color);
        }
        // Records the view as "<atcode>/<tab id>".
        IamatApplication.sendViewFragment(atcodeName + "/" + tabModel.id);

        // Only the five keys of getTutorialKey have a tutorial.
        String tutorial = getTutorialKey(tabModel);
        if (tutorial != null) {
            tutorialViewModel.showTutorial(this, atcodeName, tutorial);
        }
        // Showing a live tab clears the unread count.
        if (isLive(tabModel)) {
            showUnreadHistory(0);
        }
        // Runs every time a tab of type "context" is shown, initial selection included, so each
        // visit fetches the context and starts the activity again.
        if ("context".equals(tabModel.type)) {
            openContext();
        }
    }

    /**
     * Opening the match section also opens the full-screen timeline of its first match, as
     * MainActivity.openContext does; without a context nothing opens.
     */
    private void openContext() {
        Iamat.getInstance(this).getContext(atcodeName, new retrofit.Callback<JsonElement>() {
            @Override
            public void success(JsonElement context, Response response) {
                ArrayList<Match> matches = new ArrayList<>();
                // The context may be one match or an array of them. An empty array leaves match
                // null, and the activity still starts with that null.
                if (context.isJsonArray()) {
                    matches = new Gson().fromJson(context, new TypeToken<ArrayList<Match>>() {
                    }.getType());
                } else {
                    matches.add(new Gson().fromJson(context, Match.class));
                }
                Match match = matches.size() > 0 ? matches.get(0) : null;
                startActivity(InteractivoVerticalActivity.getIntent(HomeActivity.this, match, atcodeName));
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private static String getTutorialKey(TabModel tabModel) {
        // Same key rule as FactoryTabAdapter.getFragmentByType, so a static item with id "fans"
        // gets the fans tutorial.
        String key = "static".equals(tabModel.type) ? tabModel.id : tabModel.type;
        switch (key) {
            case "live":
                return TutorialViewModel.INTERACTIVO;
            case "fans":
                return TutorialViewModel.FANS;
            case "combinedfeed":
                return TutorialViewModel.NEWS;
            case "badge":
                return TutorialViewModel.PERFIL;
            case "uploadMedia":
                return TutorialViewModel.UGC;
            default:
                return null;
        }
    }

    private static boolean isLive(TabModel tabModel) {
        // Matches both a "live" type and a static item whose id is "live".
        return "live".equals(tabModel.type) || "live".equals(tabModel.id);
    }

    private void setHeaderColor(String color) {
        // color must be a format Color.parseColor accepts, such as "#RRGGBB", or it throws
        // IllegalArgumentException.
        binding.toolbar.setBackgroundColor(Color.parseColor(color));
        binding.tabLayout.setBackgroundColor(Color.parseColor(color));
    }

    private void showUnreadHistory(int unread) {
        // Every live tab gets the same count; zero hides the badge but still updates its text.
        unreadHistory = unread;
        for (int i = 0; i < tabModels.size(); i++) {
            if (isLive(tabModels.get(i))) {
                CustomTabItemBinding tabItem = tabItems.get(i);
                tabItem.contador.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                tabItem.tvCantidadHistoriaNoLeida.setText(String.valueOf(unread));
            }
        }
    }

    @Override
    public void onFragmentAdd(Fragment fragment) {
        fragments.add(fragment);
        // The fans screen gets the share link when it is reported, not when it is built.
        if (fragment instanceof InteractivoFansFragment) {
            ((InteractivoFansFragment) fragment).setShareLink(homeViewModel.getShareLink());
        }
    }

    /**
     * Socket events arrive on the socket's thread (HomeViewModel hands them on as they come); the
     * screen is changed on the UI thread, as MainActivity does.
     */
    @Override
    public void onEventReceive(final String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each added timeline screen gets the same event text.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof InteractivoVerticalFragment && fragment.isAdded()) {
                        ((InteractivoVerticalFragment) fragment).addItem(args);
                    } else if (fragment instanceof InteractivoFansFragment && fragment.isAdded()) {
                        ((InteractivoFansFragment) fragment).addItem(args);
                    } else if (fragment instanceof ShowMatchFragment && fragment.isAdded()) {
                        ((ShowMatchFragment) fragment).addItem(args);
                    }
                }
                int position = binding.viewPager.getCurrentItem();
                // With the live tab in front nothing is counted; on another tab an unread count of
                // 3 becomes 4. Before the menu arrives the size is 0, so the guard counts the
                // event without touching tabModels.
                if (position >= tabModels.size() || !isLive(tabModels.get(position))) {
                    showUnreadHistory(unreadHistory + 1);
                }
            }
        });
    }

    @Override
    public void onSocketReconnect(final String lastTimeStamp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each added timeline screen gets the reconnect timestamp that HomeViewModel
                // passes.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof InteractivoVerticalFragment && fragment.isAdded()) {
                        ((InteractivoVerticalFragment) fragment).refreshFragment(lastTimeStamp);
                    } else if (fragment instanceof InteractivoFansFragment && fragment.isAdded()) {
                        ((InteractivoFansFragment) fragment).refreshFragment(lastTimeStamp);
                    } else if (fragment instanceof ShowMatchFragment && fragment.isAdded()) {
                        ((ShowMatchFragment) fragment).refreshFragment(lastTimeStamp);
                    }
                }
            }
        });
    }

    @Override
    public void onChangeContext(final String args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The event's args are the new list of matches, as MainActivity reads them; a
                // payload that does not parse is logged and dropped.
                try {
                    // The TypeToken carries the full generic type; without it Gson could not build
                    // ArrayList<Match> inside Contexto.
                    Contexto<ArrayList<Match>> contexto = new Gson().fromJson(args, new TypeToken<Contexto<ArrayList<Match>>>() {
                    }.getType());
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof ShowMatchFragment && fragment.isAdded()) {
                            ((ShowMatchFragment) fragment).refreshData(contexto.args);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "change_context " + args, e);
                }
            }
        });
    }

    @Override
    public void onLikesChanged(final LikesEvent args) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The likes event goes to every added timeline screen.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof InteractivoVerticalFragment && fragment.isAdded()) {
                        ((InteractivoVerticalFragment) fragment).changeLikes(args);
                    } else if (fragment instanceof InteractivoFansFragment && fragment.isAdded()) {
                        ((InteractivoFansFragment) fragment).changeLikes(args);
                    } else if (fragment instanceof ShowMatchFragment && fragment.isAdded()) {
                        ((ShowMatchFragment) fragment).changeLikes(args);
                    }
                }
            }
        });
    }

    @Override
    public void onFirstItemVisible(HistoryItem historyItem, int firstVisibleItem) {
        // Only reaching the top item (index 0) clears the count; historyItem is not read.
        if (firstVisibleItem == 0) {
            showUnreadHistory(0);
        }
    }

    @Override
    public void OnYoutubeSelected(String title, String videoId) {
        // The title is not used.
        playYoutubeVideo(videoId);
    }

    @Override
    public void onImageClick(String url) {
        // The Facebook image opens in the zoom viewer with a fixed "Fb" action label.
        showImagesZoom(url, "OpenCard_Facebook", "Fb");
    }

    @Override
    public void onUGCTutorialClick() {
        startActivity(CameraActivity.getCallingIntent(this, false, 0).putExtra("atcode", atcodeName));
    }

    @Override
    public void onFansTutorialClick() {
        // Matches by type only; if several items are of type "fans" the last one ends up selected.
        for (int i = 0; i < tabModels.size(); i++) {
            if ("fans".equals(tabModels.get(i).type)) {
                binding.viewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onLogout() {
        // The camera gets this atcode through its "atcode" extra.
        Iamat.getInstance(this).logOut(this);
        // The splash is started before finishAffinity closes this task's activities, so the user
        // lands on it and Back does not return here.
        startActivity(new Intent(this, SplashActivityWithoutLogin.class));
        ActivityCompat.finishAffinity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Forwarded only when coming back from stopped, not on the first start.
        homeViewModel.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // HomeViewModel is told each time this screen is stopped.
        homeViewModel.onStop();
    }

    /**
     * The sign-ins that a tab starts answer this activity: the tab on screen hears them, as the
     * section on screen does in MainActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The current page's fragment is fetched through the adapter's instantiateItem and given
        // the result, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        ((Fragment) binding.viewPager.getAdapter().instantiateItem(binding.viewPager, binding.viewPager.getCurrentItem()))
                .onActivityResult(requestCode, resultCode, data);
    }

    //region Card actions of the live tab
    @Override
    public void onImageClick(View view, HistoryItem<ImageModel> historyItem) {
        // The medium-size image is zoomed; the card id is the analytics label.
        showImagesZoom(historyItem.data.base.getURL("medium"), "OpenCard_Image", historyItem.id);
    }

    @Override
    public void onYoutubeClick(View view, HistoryItem<YoutubeModel> historyItem, String idYoutube) {
        playYoutubeVideo(idYoutube);
    }

    @Override
    public void onVideoClick(View view, HistoryItem<VideoModel> historyItem) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(historyItem.data.video), "video/*");
        startActivity(intent);
    }

    @Override
    public void onInstagramLikeClick(HistoryItem<InstagramModel> historyItem) {
        // The like is only logged.
        Log.d(TAG, "instagram like " + historyItem.id);
    }

    @Override
    public void onInfoUserClick(View view, UserData userData) {
    }

    @Override
    public void onDenunciaClick(View view, String id) {
    }

    @Override
    public void onShareClick(View view, HistoryItem historyItem, String event) {
    }

    @Override
    public void onAudioPlayClick(View view, String url) {
    }

    @Override
    public void onAudioPauseClick(View view, String url) {
    }

    @Override
    public void onLikClick(View view, HistoryItem historyItem) {
    }

    @Override
    public void onDislikeClick(View view, HistoryItem historyItem) {
    }

    @Override
    public void onUndoLikeClick(View view, HistoryItem historyItem) {
    }

    @Override
    public void onCallToActionDeeplink(String url) {
    }

    @Override
    public void onInstagramClickVideo(String videoUrl) {
    }

    @Override
    public void onInstagramImageClick(View view, HistoryItem<InstagramModel> historyItem) {
    }

    @Override
    public void onInstagramCommentClick(HistoryItem<InstagramModel> historyItem) {
    }

    @Override
    public void onPostClick(View view, HistoryItem<PostModel> historyItem) {
    }

    @Override
    public void onPost2Click(View view, HistoryItem<Post2Model> historyItem) {
    }

    @Override
    public void onCommentClick(View view, String id, HistoryItem historyItem) {
    }

    @Override
    public void onClickLinkHtml(String url) {
    }

    @Override
    public void onTweetImageClick(View view, String urlImage, HistoryItem<TweetActionModel> historyItem) {
        // The tweet's image opens with the card id as the analytics label.
        showImagesZoom(urlImage, "OpenCard_Twitter", historyItem.id);
    }

    @Override
    public void onHashTagClick(View view, HistoryItem<TweetActionModel> historyItem) {
        // The analytics event is sent when the dialog opens, before anything is tweeted.
        sendTweetAction(historyItem);
        IamatApplication.sendEvent("Participation", "Tweet Action", historyItem.id);
    }

    /**
     * Without a Twitter session getApiClient throws IllegalStateException, and the user is
     * offered the login; so is a call that Twitter refuses.
     */
    @Override
    public void retweetRequested(Long idStr, final HistoryItem<FeaturedItemModel> item) {
        try {
            // The success override keeps the toast of TwitterAnswer and adds an analytics event.
            Twitter.getApiClient().getStatusesService().retweet(idStr, false, new TwitterAnswer("retweet", R.string.enviado_exito, true) {
                @Override
                public void success(Result<Tweet> result) {
                    super.success(result);
                    IamatApplication.sendEvent("Social", "ReTweets", item.id);
                }
            });
        } catch (IllegalStateException ex) {
            showTwitterLogin();
        }
    }

    @Override
    public void replyRequested(Long idStr, String inputText, HistoryItem<FeaturedItemModel> item) {
        try {
            // idStr is passed as the status being replied to, and the rest of the update's options
            // stay null.
            Twitter.getApiClient().getStatusesService().update(inputText, idStr, null, null, null, null, null, null,
                    new TwitterAnswer("reply", R.string.enviado_exito, true));
        } catch (IllegalStateException ex) {
            Log.e(TAG, "reply", ex);
            showTwitterLogin();
        }
    }

    @Override
    public void favRequested(Long idStr, HistoryItem<FeaturedItemModel> item) {
        try {
            // Marks the tweet as a favorite with this account; the answer shows the "added to
            // favorites" text.
            Twitter.getApiClient().getFavoriteService().create(idStr, false, new TwitterAnswer("fav", R.string.agregado_favorito, true));
        } catch (IllegalStateException ex) {
            Log.e(TAG, "fav", ex);
            showTwitterLogin();
        }
    }

    @Override
    public void imageOnClick(View view, String url, HistoryItem<FeaturedItemModel> item) {
        showImagesZoom(url, "OpenCard_Image", item.id);
    }

    @Override
    public void videoOnClick(View view, FeaturedItemModel.TweetVideo video, HistoryItem<FeaturedItemModel> item) {
    }

    /**
     * Each featured tweet card loads its own fav and retweet state (the adapter's
     * TweetStatusLoader), so the pages' lists need nothing more here.
     */
    @Override
    public void updateTweetsStatus(ArrayList<HistoryItem<FeaturedItemModel>> items) {
    }

    @Override
    public void updateInstagramStatus(ArrayList<HistoryItem<InstagramModel>> items) {
    }
    //endregion

    /**
     * The tweet goes to Twitter, and tweet_action_done goes to the socket right after, whatever
     * Twitter answers.
     */
    private void sendTweetAction(final HistoryItem<TweetActionModel> historyItem) {
        // The dialog opens with the card's tweet text filled in.
        PostDialog dialog = new PostDialog(this, getString(R.string.share_twitter), historyItem.data.tweet, null, R.drawable.sharetw, new PostDialog.PostDialogCallBack() {
            @Override
            public void onFinishEditDialog(String inputText, String url) {
                try {
                    // Sent without the login offer on failure; with no session the user only sees
                    // a toast.
                    Twitter.getApiClient().getStatusesService().update(inputText, null, null, null, null, null, null, null,
                            new TwitterAnswer("tweet", R.string.enviado_exito, false));
                } catch (IllegalStateException ex) {
                    Toast.makeText(HomeActivity.this, R.string.login_with_twitter, Toast.LENGTH_SHORT).show();
                }

                // The socket order {"id": actionId} is sent even when no Twitter session exists,
                // since the catch above only shows a toast.
                JSONObject action = new JSONObject();
                try {
                    action.put("id", historyItem.data.actionId);
                    SocketSingleton.getInstance(atcodeName).sendOrder("tweet_action_done", action.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    /**
     * A toast on success; a failure is logged, and one that Twitter answered offers the login
     * when offerLogin is set.
     */
    private class TwitterAnswer extends com.twitter.sdk.android.core.Callback<Tweet> {
        private final String action;
        /**
         * A string resource id shown as the toast on success.
         */
        private final int message;
        private final boolean offerLogin;

        TwitterAnswer(String action, int message, boolean offerLogin) {
            this.action = action;
            this.message = message;
            this.offerLogin = offerLogin;
        }

        @Override
        public void success(Result<Tweet> result) {
            Toast.makeText(HomeActivity.this, message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void failure(TwitterException e) {
            Log.e(TAG, action, e);
            // Only a TwitterApiException counts as an answer from Twitter; other failures are just
            // logged.
            if (offerLogin && e instanceof TwitterApiException) {
                showTwitterLogin();
            }
        }
    }

    private void showTwitterLogin() {
        // The snackbar's action opens the login of this atcode through Navigator.
        Snackbar.make(binding.toolbar, R.string.login_with_twitter, Snackbar.LENGTH_LONG)
                .setAction(R.string.log_in, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.getInstance().showLogin(HomeActivity.this, atcodeName);
                    }
                })
                .show();
    }

    /**
     * The YouTube standalone player when its service is on the device; otherwise the watch URL, in
     * whatever app handles it.
     */
    protected void playYoutubeVideo(String videoKey) {
        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this).equals(YouTubeInitializationResult.SUCCESS)) {
            // Starts at 0 ms with autoplay on and lightbox mode off.
            Intent intent = YouTubeStandalonePlayer.createVideoIntent(this, getString(R.string.google_api_key), videoKey, 0, true, false);
            startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
        } else {
            // Without the YouTube service, the watch URL goes to whatever app handles it, under
            // the same request code.
            Intent intentApp = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoKey));
            startActivityForResult(intentApp, REQ_START_STANDALONE_PLAYER);
        }
    }

    private void showImagesZoom(String image, String category, String action) {
        // The analytics event is sent before the viewer opens.
        IamatApplication.sendEvent("Content", category, action);
        ArrayList<String> images = new ArrayList<>();
        images.add(image);
        Intent intent = new Intent(this, PhotosPagerActivity.class);
        intent.putExtra("atcode", atcodeName);
        // The viewer gets a one-image list and starts at its only position.
        intent.putExtra("images", images);
        intent.putExtra("position", 0);
        startActivity(intent);
    }
}
