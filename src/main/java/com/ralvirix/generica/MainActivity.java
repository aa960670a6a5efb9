/*
 * Hosts a single-activity shell for one event code, held in mAtcodeName. It fetches that code's
 * configuration through Iamat, builds the toolbar and navigation drawer from its menu, and swaps
 * section fragments into one content frame. navigate is the hub: drawer clicks, deep links, push
 * extras and permission results all become a MenuItem that it dispatches by type and id to an
 * open* helper. That helper calls showFragment and returns the tag under which titles and header
 * colours go into mTitles and mBackgrounds for onBackPressed to restore. A socket connection is
 * started in configureAtcode and onRestart and stopped in onStop; its events refresh the
 * interactive feed, the match context and chat, while a floating button and connectivity changes
 * drive a background radio service.
 */
package com.ralvirix.generica;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralvirix.agenda.fragment.AgendaFragment;
import com.ralvirix.agenda.model.Agenda;
import com.ralvirix.agenda.util.ImageHelper;
import com.ralvirix.chat.AttendeesAdapter;
import com.ralvirix.chat.ChatActivity;
import com.ralvirix.chat.ChatManager;
import com.ralvirix.chat.ChatPeopleFragment;
import com.ralvirix.chat.ChatsOpenedListViewAdapter;
import com.ralvirix.chat.ShowAttendeesListFragment;
import com.ralvirix.chat.ShowChatsListFragment;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.media.MediaManager;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.AttendeeList;
import com.ralvirix.core.models.FriendsRequest;
import com.ralvirix.core.models.FriendsResponse;
import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.models.UserData;
import com.ralvirix.core.repository.UserDataRepository;
import com.ralvirix.core.ui.IPhotoLoader;
import com.ralvirix.generica.adapter.FacebookFeedAdapter;
import com.ralvirix.generica.camera.ShowCameraFragment;
import com.ralvirix.generica.controller.VideoController;
import com.ralvirix.generica.feedback.ShowFeedbackFragment;
import com.ralvirix.generica.fragment.FacebookFeedFragment;
import com.ralvirix.generica.fragment.FragmentGroupVideos;
import com.ralvirix.generica.fragment.FragmentNoticias;
import com.ralvirix.generica.fragment.InteractivoVerticalFragment;
import com.ralvirix.generica.fragment.NavigationDrawerFragment;
import com.ralvirix.generica.fragment.RegistroUsuarioFragment;
import com.ralvirix.generica.fragment.ShowBadgeFragment;
import com.ralvirix.generica.fragment.ShowMapFragment;
import com.ralvirix.generica.fragment.TwitterFeedsFragment;
import com.ralvirix.generica.gcmclasses.GCMUtils;
import com.ralvirix.generica.html.ShowIframeFragment;
import com.ralvirix.generica.matches.ShowMatchFragment;
import com.ralvirix.generica.matches.model.Match;
import com.ralvirix.generica.media.MediaGridAdapter;
import com.ralvirix.generica.media.ShowGalleryFragment;
import com.ralvirix.generica.model.MenuItem;
import com.ralvirix.generica.model.Video;
import com.ralvirix.generica.model.YoutubeMenuItem;
import com.ralvirix.generica.navigation.Navigator;
import com.ralvirix.generica.radio.ShowRadioFragment;
import com.ralvirix.generica.radio.service.MediaPlayerSingleton;
import com.ralvirix.generica.radio.service.NotificationUtil;
import com.ralvirix.generica.radio.service.RadioService;
import com.ralvirix.generica.ranking.RankingFragment;
import com.ralvirix.generica.util.NetworkUtil;
import com.ralvirix.generica.youtube.ShowYoutubeListFragment;
import com.ralvirix.generica.youtube.YoutubeListAdapter;
import com.ralvirix.interactivo.ShowBrowserFragment;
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
import com.ralvirix.peoples.PeopleDetalleActivity;
import com.ralvirix.peoples.fragment.ListPeoplesFragment;
import com.ralvirix.socketIO.SocketSingleton;
import com.ralvirix.socketIO.SyncTime;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements
		View.OnClickListener,
		NavigationView.OnNavigationItemSelectedListener,
		SearchView.OnQueryTextListener,
		ShowIframeFragment.OnVideoFullscreenListener,
		ShowMatchFragment.OnMatchListener {

	/**
	 * Request codes for ActivityCompat.requestPermissions. onRequestPermissionsResult switches on
	 * them to resume the step that asked for the permission.
	 */
	static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;
	static final int MY_PERMISSIONS_REQUEST_CAMERA = 2;
	static final int MY_PERMISSIONS_REQUEST_STORAGE = 3 ;
	/**
	 * Stream address read from the radio menu item's url parameter. It is null until configRadio
	 * runs and empty when the item has parameters but no url. The connectivity receiver and the
	 * radio button both read it.
	 */
	String mUrlRadio;
	/**
	 * Only the most recently shown wait dialog is kept here, so dismissWaitDialog closes that one.
	 */
	private ProgressDialog dialog;

	/**
	 * Shows a cancelable progress dialog with an empty title and the given message. Any exception
	 * while showing it is logged instead of thrown.
	 */
	public void showWaitDialog(String title) {
		try {
			dialog = ProgressDialog.show(this, "", title);
			dialog.setCancelable(true);

			Log.d("dialog", "show wait dialog");
		} catch (Exception ex) {
			Log.e("HomeFragment", "showWaitDialog", ex);
		}
	}

	/**
	 * Does nothing when no dialog has been shown. Failures from dismiss are logged, not thrown.
	 */
	public void dismissWaitDialog() {
		Log.d("dialog", "mProgressDialog " + (dialog != null));
		try {
			if (dialog != null) {
				Log.d("dialog", "dismiss wait dialog");
				dialog.dismiss();
			}
		} catch (Exception ex) {
			Log.e("HomeFragment", "dismissWaitDialog", ex);
		}
	}

	/**
	 * Event code this activity serves. It is set in onCreate and passed to requests, fragments and
	 * the socket.
	 */
	private String mAtcodeName;
	/**
	 * Latest match list. Both the change_context socket event and openContext replace it, and
	 * onBackPressed hands it to a ShowMatchFragment it returns to.
	 */
	private ArrayList<Match> mMatches;
	NavigationDrawerFragment mNavigationDrawerFragment;
	/**
	 * Header colour per fragment tag, kept as a string that Color.parseColor accepts.
	 * onBackPressed repaints the toolbar from it, and navigate creates it lazily.
	 */
	private HashMap<String, String> mBackgrounds;
	/**
	 * Toolbar title per fragment tag. It is filled whenever a section is shown, so onBackPressed
	 * can restore the title of the screen it returns to.
	 */
	private HashMap<String, String> mTitles;
	/**
	 * Floating play/pause button for the radio, shown or hidden by configRadio and also handed to
	 * ShowRadioFragment.
	 */
	private FloatingActionButton radioFAB;

	/**
	 * Fixed tag for the interactive feed. navigate and historyCallback both use it, so a title and
	 * colour stored under it apply however the feed was opened.
	 */
	private static final String INTERACTIVO_VERTICAL = "INTERACTIVO_VERTICAL";
	/**
	 * Socket event names that carry new interactive content. registerHistoryEvents attaches
	 * historyCallback to each of them.
	 */
	private String[] eventosDeInteractivo;
	/**
	 * Tracks whether myNotificationReceiver is registered. onResume registers it once, and onPause
	 * unregisters only what was registered.
	 */
	private boolean isCommandReceiverRegistered;

	/**
	 * One handler shared by every interactive socket event, posted to the UI thread because it
	 * touches views. When the interactive feed is not on screen, a snackbar offers to open it with
	 * no tags or events. When the feed is on screen, it is refreshed in place.
	 */
	SocketSingleton.EventReceivedCallback historyCallback = new SocketSingleton.EventReceivedCallback() {
		@Override
		public void onEventReceived(String eventJson) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d("history", "llego evento de historia");
					if (!(mCurrentFragment instanceof InteractivoVerticalFragment)) {
						Log.d("history", "el fragmento actual NO es instancia de interactivo");
						Snackbar.make(toolbar, R.string.nuevo_contenido_recibido_titulo, Snackbar.LENGTH_LONG)
								.setAction(R.string.nuevo_contenido_recibido_accion, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										showInteractivo(null, INTERACTIVO_VERTICAL);
									}
								})
								.show();
					} else {
						Log.d("history", "el fragmento actual es instancia de interactivo");
						((InteractivoVerticalFragment) mCurrentFragment).refreshFragment();
					}
				}
			});
		}
	};

	/**
	 * Fragment most recently shown or returned to. Socket handlers, search, activity results and
	 * back navigation all check its type before acting on it.
	 */
	Fragment mCurrentFragment;
	/**
	 * Whether the toolbar search item is shown; onPrepareOptionsMenu reads it.
	 */
	boolean mIsSearchable;
	DrawerLayout drawerLayout;
	/**
	 * Tag of the first fragment, the one added while mCurrentFragment was null. Together with
	 * mInitialFragment it is the fallback onBackPressed uses when fewer than two back-stack
	 * entries exist.
	 */
	private String mIntitialTag;
	private UserData mUserData;
	/**
	 * Set when a chat message arrives while its conversation is not open. The drawer then shows a
	 * red dot, and openChatList clears the flag.
	 */
	private boolean mShowIconNotification = false;
	/**
	 * Menu id of the last context section opened. OnChangeMenuName stores a new title under it.
	 */
	String menuTagContext = "";
	private Fragment mInitialFragment = null;
	/**
	 * Set when connectivity is lost while a radio stream is configured, so the next connected
	 * event restarts playback exactly once.
	 */
	boolean isRestartedConnection = false;
	/**
	 * Reacts to connectivity and Wi-Fi state changes. configRadio registers it only when the radio
	 * item has an autoplay parameter. Nothing happens without a stream url. When the network is
	 * lost, the radio service is stopped with a stop action. On a later connected event, if
	 * playback was interrupted and the service still reports running, a play broadcast is sent and
	 * the service is restarted with the url. The flag is then cleared, so further events do
	 * nothing.
	 */
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {

			final String status = NetworkUtil.getConnectivityStatusString(context);
			final int network = NetworkUtil.getConnectivityStatus(context);

			if (mUrlRadio != null && !mUrlRadio.isEmpty()) {
				final Intent service = new Intent(MainActivity.this, RadioService.class);

				Intent playIntent = new Intent();

				Log.d("WIFI_CONNECTION", "Status: " + status + " Radio: " + RadioService.isRunning);

				if (network == NetworkUtil.TYPE_NOT_CONNECTED) {
					isRestartedConnection = true;
					service.setAction(NotificationUtil.getNotificationAction(MainActivity.this, NotificationUtil.Actions.ACTION_STOP));
					stopService(service);
				} else if (isRestartedConnection && RadioService.isRunning) {
					playIntent.setAction(NotificationUtil.getNotificationAction(MainActivity.this, NotificationUtil.Actions.ACTION_PLAY));
					sendOrderedBroadcast(playIntent, null);
					service.setAction(NotificationUtil.getNotificationAction(MainActivity.this, NotificationUtil.Actions.ACTION_PLAY));
					service.putExtra("URL_RADIO", mUrlRadio);
					MainActivity.this.startService(service);
					isRestartedConnection = false;
				}
			}
		}
	};

	private int mNavItemId;

	/**
	 * Keeps the screen on for the life of the window. The event code comes from the saved state on
	 * recreation; otherwise it comes from the launching intent's extras, which must then be
	 * present.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		radioFAB = (FloatingActionButton) findViewById(R.id.radio_fab);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (savedInstanceState != null) {
			mAtcodeName = savedInstanceState.getString("atcodename");
		} else {
			mAtcodeName = getIntent().getExtras().getString("atcodename");
		}

		configureAtcode();
	}

	/**
	 * Sets up everything tied to the event code; it runs from onCreate and again from the
	 * phone-state permission result. Push registration, the cached user, the toolbar and the
	 * drawer are set up immediately. The opening section, radio, Facebook friends and socket wait
	 * until the event configuration loads.
	 */
	private void configureAtcode() {
		Log.d("Lifecycle", "MainActivity.onCreate " + mAtcodeName);

		GCMUtils.registerGCM(MainActivity.this, mAtcodeName);

		myNotificationReceiver = new MyNotificationReceiver();

		mUserData = UserDataRepository.getInstance().fromCache(this);

		if (mUserData != null) {
			Log.d("user", mUserData.name + " " + mUserData.id);
		}

		setupToolbar();

		// Names of the interactive socket events. registerHistoryEvents registers them after each
		// subscription sync and after each keep-alive.
		eventosDeInteractivo = new String[]{
				"sh_text_command",
				"sh_img",
				"sh_poll2",
				"poll_answered_response2",
				"poll_final_response2",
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

		Uri intentUri = getIntent().getData();

		Log.d("deeplinking", "Main activity uri=" + intentUri);

		final String sectionNameUri = intentUri != null ? intentUri.toString() : null;

		if (intentUri != null) {
			Log.d("notification", "uri de data " + intentUri);
		}

		final String finalSectionURI;

		// A push notification's sectionURI extra takes precedence over the intent data. It is
		// removed so that a later run over the same intent, such as after the permission result,
		// does not reopen that section.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String uri = extras.getString("sectionURI");

			if (uri != null) {
				Log.d("notification", "uri de push " + uri);
				finalSectionURI = uri;

				getIntent().removeExtra("sectionURI");
			} else {
				finalSectionURI = sectionNameUri;
			}
		} else {
			finalSectionURI = sectionNameUri;
		}

		// Opening section is chosen in this order: the URI's last path segment, with history
		// mapped to live; then the event's current_event; then the first menu entry. For example,
		// a URI ending in /history selects the menu item whose id is live.
		Iamat.getInstance(MainActivity.this).getAtcodeInfo(MainActivity.this, mAtcodeName, new Iamat.AtcodeCallback() {
			@Override
			public void OnGetAtcodeSuccess(final Atcode atcode) {

				Atcode.MenuItem selectedItem = null;

				if (finalSectionURI != null) {
					Log.d("notification", "uri " + finalSectionURI);
					final Uri uri = Uri.parse(finalSectionURI);

					String pathSegment = uri.getLastPathSegment();
					Log.d("notification", "getLastPathSegment " + pathSegment);
					if ("history".equals(pathSegment)) {
						pathSegment = "live";
					}

					selectedItem = atcode.getMenu(pathSegment);
				}

				if ((selectedItem == null) && atcode.current_event != null && !atcode.current_event.equals("")) {
					selectedItem = atcode.getMenu(atcode.current_event);
				}

				if (selectedItem == null) {
					selectedItem = atcode.menu[0];
				}

				// When the chosen section is live, the profile badge is shown first. On first load
				// it is added while no fragment is current, so it becomes the initial fragment.
				// The live feed opened next is pushed on top of it, so back returns to the
				// profile.
				if (selectedItem == null || selectedItem.id.equals("live")) {

					MenuItem menuItem = new MenuItem("badge", "badge", "Perfil", "", null, null);
					navigate(menuItem, null, atcode);

				}

				if (selectedItem != null) {
					MenuItem menuItem = MenuItem.buildMenuItem(selectedItem);
					// The URI is passed on so the chat branch can read a userid query parameter
					// from it.
					navigate(menuItem, finalSectionURI != null ? Uri.parse(finalSectionURI) : null, atcode);
				}


				// configRadio hides the radio button when the event has no radio menu item.
				configRadio(atcode.getMenu("radio"));

				getFriendsFacebook();
				connectToSocket(mAtcodeName);
			}

			@Override
			public void OnError(RetrofitError error) {
				Log.e("onCreate", "getAtcodeInfo", error);
			}
		});
	}

	/**
	 * Shows the floating radio button when a radio menu item exists and hides it otherwise. With a
	 * url parameter, the button toggles playback. With an autoplay parameter, the connectivity
	 * receiver is registered. If autoplay is true, playback also starts at once and the button
	 * shows pause.
	 */
	private void configRadio(Atcode.MenuItem menuItem) {
		if (menuItem != null) {
			radioFAB.setVisibility(View.VISIBLE);

			if (menuItem.parameters != null) {
				// Empty means no stream: initializeRadio and the connectivity receiver both skip
				// an empty url.
				mUrlRadio = "";
				if (menuItem.parameters.has("url")) {
					mUrlRadio = menuItem.parameters.get("url").getAsString();

					if (menuItem.parameters.has("autoplay")) {
						if (menuItem.parameters.get("autoplay").getAsBoolean()) {
							initializeRadio(mUrlRadio);
							radioFAB.setImageResource(R.drawable.ic_av_pause);
						}

						IntentFilter intentFilter = new IntentFilter();
						intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
						intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

						registerReceiver(broadcastReceiver, intentFilter);
					}

					// With the service running, the button sends a pause or play broadcast
					// depending on whether the shared media player is playing, and the icon shows
					// the next action. With the service stopped, it starts the service with the
					// stream url and the icon switches to pause.
					radioFAB.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (RadioService.isRunning) {
								Log.e("FAB", "Radio service running");

								if (RadioService.isRunning && MediaPlayerSingleton.getInstance().getMediaPlayer().isPlaying()) {
									Log.e("FAB", "Radio service playing");

									radioFAB.setImageResource(R.drawable.ic_av_play);

									Intent intent = new Intent();
									intent.setAction(NotificationUtil.getNotificationAction(getApplicationContext(), NotificationUtil.Actions.ACTION_PAUSE));
									getApplicationContext().sendOrderedBroadcast(intent, null);
								} else {
									Log.e("FAB", "Radio service not playing");

									radioFAB.setImageResource(R.drawable.ic_av_pause);

									Intent intent = new Intent();
									intent.setAction(NotificationUtil.getNotificationAction(getApplicationContext(), NotificationUtil.Actions.ACTION_PLAY));
									getApplicationContext().sendOrderedBroadcast(intent, null);
								}

							} else {
								Log.e("FAB", "Radio service not running");
								Intent service = new Intent(getApplicationContext(), RadioService.class);
								service.setAction(NotificationUtil.getNotificationAction(getApplicationContext(), NotificationUtil.Actions.ACTION_PLAY));

								if (!mUrlRadio.isEmpty()) {
									service.putExtra("URL_RADIO", mUrlRadio);
									getApplicationContext().startService(service);
								}

								radioFAB.setImageResource(R.drawable.ic_av_pause);
							}
						}
					});
				}
			}

		} else {
			radioFAB.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts the radio service with a play action and the url unless the service already reports
	 * running or the url is empty. A second call while it is running does nothing.
	 */
	private void initializeRadio(String url) {
		Intent intent = new Intent(this, RadioService.class);
		intent.setAction(NotificationUtil.getNotificationAction(this, NotificationUtil.Actions.ACTION_PLAY));

		if (!RadioService.isRunning && !url.isEmpty()) {
			intent.putExtra("URL_RADIO", url);
			startService(intent);
		}
	}

	/**
	 * Registers the socket handlers for this event code and then starts the connection, so the
	 * handlers are in place before events arrive. Subscribed triggers a time sync whose completion
	 * registers the interactive handlers. SocketAlive registers them again, and change_atcode is
	 * accepted and ignored.
	 */
	private void connectToSocket(final String atcode) {
		Log.d("socket", "Main.connectToSocket" + atcode);

		SocketSingleton.getInstance(atcode).setEventReceiver("Subscribed", new SocketSingleton.EventReceivedCallback() {
			@Override
			public void onEventReceived(String eventJson) {
				SocketSingleton.getInstance(atcode).Sync(MainActivity.this, new SyncTime.SyncFinishedListener() {
					@Override
					public void OnSyncFinished() {
						registerHistoryEvents(atcode);
					}
				});
			}
		});

		SocketSingleton.getInstance(atcode).setEventReceiver("SocketAlive", new SocketSingleton.EventReceivedCallback() {
			@Override
			public void onEventReceived(String eventJson) {
				registerHistoryEvents(atcode);
			}
		});

		SocketSingleton.getInstance(atcode).setEventReceiver("change_atcode", new SocketSingleton.EventReceivedCallback() {
			@Override
			public void onEventReceived(String eventJson) {
			}
		});

		SocketSingleton.getInstance(atcode).setEventReceiver("change_context", new SocketSingleton.EventReceivedCallback() {
			@Override
			public void onEventReceived(final String eventJson) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.d("socket", "change context =" + eventJson);
						try {
							Gson gson = (new GsonBuilder()).create();
							// The payload is parsed as a Contexto whose args are a match list. The
							// TypeToken keeps the generic element type for Gson. A parse failure
							// is reported to Crashlytics and leaves the previous matches in place.
							Type listType = new TypeToken<Contexto<ArrayList<Match>>>() {
							}.getType();
							final Contexto contexto = gson.fromJson(eventJson, listType);
							mMatches = (ArrayList<Match>) contexto.args;

							if (mCurrentFragment != null && mCurrentFragment instanceof ShowMatchFragment) {
								((ShowMatchFragment) mCurrentFragment).refreshData((ArrayList<Match>) contexto.args);
							}

						} catch (Exception e) {
							Crashlytics.logException(e);
						}
					}
				});
			}
		});

		SocketSingleton.getInstance(atcode).setEventReceiver("chat_message", new SocketSingleton.EventReceivedCallback() {
			@Override
			public void onEventReceived(final String eventJson) {
				Log.d("chat", "chat_message socket");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// args.from is the sender id. It is added to the shared unread list
							// only once, so repeated messages from one sender keep a single entry.
							JSONObject arguments = new JSONObject(eventJson).optJSONObject("args");

							final String whois = arguments.optString("from");
							Log.d("JsonChat", "" + arguments);
							if (!ChatManager.unreadMessagesUserList.contains(whois)) {
								ChatManager.unreadMessagesUserList.add(whois);
							}

							if (mCurrentFragment != null) {
								mCurrentFragment.getClass();
							}
							// The message goes straight to an open ChatPeopleFragment when it
							// comes from that screen's target user or from the cached user. In any
							// other case the drawer red-dot flag is set. Once the attendee list
							// loads, a toast names the sender if the sender is known.
							if (mCurrentFragment != null && mCurrentFragment.getClass() == ChatPeopleFragment.class
									&& (whois.equals(((ChatPeopleFragment) mCurrentFragment).mTargetUser.data.id) || (mUserData != null && arguments.optString("from").equals(mUserData.id)))) {
								((ChatPeopleFragment) mCurrentFragment).messageReceived(arguments);
							} else {
								// Mostrar una notificación de nuevo mensaje.
								mShowIconNotification = true;

								ChatManager.getAttendees(mAtcodeName, new ChatManager.AttendeesCallback() {
									@Override
									public void onAtendees(AttendeeList data) {
										if (ChatManager.attendeesHashMap.containsKey(whois)) {
											IamatUser targetUser = ChatManager.attendeesHashMap.get(whois);

											Toast.makeText(MainActivity.this, "Nuevo mensaje de usuario " + targetUser.data.name, Toast.LENGTH_LONG).show();
										}
									}

									@Override
									public void onAtendee(IamatUser data) {

									}
								});
							}
						} catch (JSONException e) {
							Toast.makeText(MainActivity.this, "ERROR", Toast.LENGTH_LONG).show();
						}

					}
				});
			}
		});


		// The socket host is a stored host setting when that setting is non-empty; otherwise it is
		// the API host resource.
		String defaultHost = getString(R.string.iamat_api_host);
		String host = Utilities.loadStringFromSharedPrefs(this, "host", "socket");

		if (host == null || host.isEmpty()) {
			host = defaultHost;
		}

		// The socket is started under the owner name MainActivity, which onStop uses to stop it,
		// with the API client's cookie string.
		SocketSingleton.getInstance(atcode).start("MainActivity", host, IamatServerApi.getInstance().getCookieString(), "userAgent");
	}

	/**
	 * Attaches historyCallback to each interactive event name. It is called after each sync and on
	 * each keep-alive, so the same callback is set again each time. A null name list registers
	 * nothing.
	 */
	private void registerHistoryEvents(String atcode) {
		final String[] aRegistrar = eventosDeInteractivo != null ? eventosDeInteractivo : new String[0];
		for (String evento : aRegistrar) {
			Log.d("history", "registrando " + evento);
			SocketSingleton.getInstance(atcode).setEventReceiver(evento, historyCallback);
		}
	}

	Toolbar toolbar;
	private TextView toolbarTextView;

	/**
	 * Installs the toolbar as the action bar, with a menu icon as the home indicator. Once the
	 * configuration loads, the bar is coloured from the event's header_color. The drawer is set up
	 * last.
	 */
	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		toolbarTextView = (TextView) findViewById(R.id.toolbar_text_view);

		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}

		final ActionBar ab = getSupportActionBar();
		ab.setHomeAsUpIndicator(R.drawable.ic_action_navigation_menu);
		ab.setDisplayHomeAsUpEnabled(true);

		Iamat.getInstance(this).getAtcodeInfo(this, mAtcodeName, new Iamat.AtcodeCallback() {
			@Override
			public void OnGetAtcodeSuccess(Atcode atcode) {

				if (atcode.style != null && atcode.style.header_color != null) {

					ColorDrawable colorDrawable
							= new ColorDrawable(Color.parseColor(atcode.style.header_color));
					ab.setBackgroundDrawable(colorDrawable);
				}

			}

			@Override
			public void OnError(RetrofitError error) {

			}
		});

		setupNavigationView();
	}

	/**
	 * Fills the drawer from the event's menu once the configuration loads. Item clicks close the
	 * drawer and go through navigate with no URI. Login opens the login screen. Logout clears the
	 * API cookies, opens the splash screen and finishes this activity.
	 */
	private void setupNavigationView() {

		mNavigationDrawerFragment = (NavigationDrawerFragment)
				getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		try {
			Iamat.getInstance(this).getAtcodeInfo(this, mAtcodeName, new Iamat.AtcodeCallback() {
				@Override
				public void OnGetAtcodeSuccess(final Atcode atcode) {

					final Atcode.MenuItem[] menu = atcode.menu;
					Log.d("ShowIcon", "" + mShowIconNotification);
					// Set up the drawer.
					mNavigationDrawerFragment.setUp(
							R.id.navigation_drawer,
							(DrawerLayout) findViewById(R.id.drawer_layout),
							menu, mAtcodeName
					);
					mNavigationDrawerFragment.loadUserInfo();

					mNavigationDrawerFragment.setClickListener(new NavigationDrawerFragment.INavigationDrawerClickItem() {

						@Override
						public void onClick(MenuItem menuItem) {

							drawerLayout.closeDrawer(GravityCompat.START);

							navigate(menuItem, null, atcode);
						}

						@Override
						public void onLogin() {
							drawerLayout.closeDrawer(GravityCompat.START);

							Navigator.getInstance().showLogin(MainActivity.this, mAtcodeName);
						}

						@Override
						public void onLogout() {
							drawerLayout.closeDrawer(GravityCompat.START);

							IamatServerApi.getInstance().clearCookies();

							Intent in = new Intent(MainActivity.this, SplashActivityWithoutLogin.class);
							startActivity(in);
							finish();
						}
					});
				}

				@Override
				public void OnError(RetrofitError error) {

				}
			});
		} catch (Exception ex) {
			Log.e("setupNavigationError", ex + "");
		}
	}

	/**
	 * Writes an upper-cased title into the toolbar's own text view, with the action bar's title
	 * hidden. A font colour starting with # is applied through an HTML font tag: #FFFFFF with
	 * Agenda gives <font color=#FFFFFF>AGENDA</font>. A null title, such as a tag with no stored
	 * title in onBackPressed, reuses the last title set.
	 */
	private void setToolbarTitle(String title, String font_color) {
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		if(title != null){
			lastKnownTitle = title.toUpperCase();

			if (font_color != null && font_color.startsWith("#")) {
				toolbarTextView.setText(Html.fromHtml("<font color=" + font_color + ">" + title.toUpperCase() + "</font>"));
			} else {
				toolbarTextView.setText(title.toUpperCase());
			}

		}else{

			if (font_color != null && font_color.startsWith("#")) {
				toolbarTextView.setText(Html.fromHtml("<font color=" + font_color + ">" + lastKnownTitle + "</font>"));
			} else {
				toolbarTextView.setText(lastKnownTitle);
			}
		}

	}

	/**
	 * Last non-null title, upper-cased. setToolbarTitle shows it when given a null title.
	 */
	private String lastKnownTitle;

	/**
	 * Central dispatcher. It records a page view, then branches on type, and for type static on
	 * id, to open a section. Most branches open a fragment, set the toolbar title with the event's
	 * header font, and store the title, and sometimes the header colour, under the returned tag.
	 * Unknown types or ids do nothing beyond the page view. A few branches, such as app info and
	 * external apps, leave the screen and store nothing.
	 */
	private void navigate(final MenuItem menuItem, Uri uri, final Atcode atcode) {

		if(mTitles == null) {
			mTitles = new HashMap<String, String>();
		}

		if(mBackgrounds == null) {
			mBackgrounds = new HashMap<>();
		}
		// The page view is the event name and item id joined by a slash, for example fest/agenda.
		trackPageView(menuItem, atcode.name);
		if (menuItem.type.equals("static")) {
			if (menuItem.id.equals("agenda")) {
				mIsSearchable = false;

				String tag = openAgenda(atcode.agenda);
				setToolbarTitle(menuItem.text, atcode.style.header_font);
				mTitles.put(tag, menuItem.text);

			} else if (menuItem.id.equals("facebookfeed")) {
				// Feed sections show a wait dialog around the fragment swap. With no feeds
				// configured, the dialog is dismissed and nothing opens.
				showWaitDialog(getString(R.string.espere));

				if (atcode.feeds != null) {
					String tag = showFragment(FacebookFeedFragment.newInstance(atcode.feeds.facebook), "FACEBOOK_FRAGMENT");

					final ActionBar ab = getSupportActionBar();
					setToolbarTitle(menuItem.text, atcode.style.header_font);
					mTitles.put(tag, menuItem.text);

					dismissWaitDialog();
				} else {
					Log.d("FEEDS", "feeds es null");
					dismissWaitDialog();
				}

			} else if (menuItem.id.equals("twitterfeed")) {
				showWaitDialog(getString(R.string.espere));

				if (atcode.feeds != null) {
					String tag = showFragment(TwitterFeedsFragment.newInstance(atcode.feeds.twitter), "TWITTER_FRAGMENT");

					final ActionBar ab = getSupportActionBar();
					setToolbarTitle(menuItem.text, atcode.style.header_font);

					mTitles.put(tag, menuItem.text);

					dismissWaitDialog();
				} else {
					dismissWaitDialog();
				}

			} else if (menuItem.id.equals("map")) {
				mIsSearchable = false;

				String tag = openMap(atcode);
				final ActionBar ab = getSupportActionBar();
				setToolbarTitle(menuItem.text, atcode.style.header_font);

				mTitles.put(tag, menuItem.text);

			} else if (menuItem.id.equals("people")) {
				mIsSearchable = false;
				String tag = showFragment(ListPeoplesFragment.newInstance(mAtcodeName), "PEOPLE_FRAGMENT");

				setToolbarTitle(menuItem.text, atcode.style.header_font);

				mTitles.put(tag, menuItem.text);

			} else if (menuItem.id.equals("live")) {
				//INTERACTIVO

				setToolbarTitle(menuItem.text, atcode.style.header_font);

				mTitles.put(INTERACTIVO_VERTICAL, menuItem.text);

				// A section header colour overrides the default. The default colour int is stored
				// as # plus its hex: 0xFF3366CC becomes #ff3366cc, an ARGB string that
				// Color.parseColor reads back in onBackPressed.
				if (menuItem.style != null && menuItem.style.header_color != null && !menuItem.style.header_color.isEmpty()){
					toolbar.setBackgroundColor(Color.parseColor(menuItem.style.header_color));
					mBackgrounds.put(INTERACTIVO_VERTICAL, menuItem.style.header_color);
				} else {
					toolbar.setBackgroundColor(getResources().getColor(R.color.badge_header_default));
					mBackgrounds.put(INTERACTIVO_VERTICAL, "#" + Integer.toHexString(getResources().getColor(R.color.badge_header_default)));
				}

				showInteractivo(menuItem.parameters, INTERACTIVO_VERTICAL);
			} else if (menuItem.id.equals("appInfo")) {

				Navigator.getInstance().navigateToAbout(MainActivity.this, mAtcodeName);

			} else if (menuItem.id.equals("ranking")) {

				String parameters = menuItem.parameters != null
						? menuItem.parameters.toString()
						: "";

				// Without parameters, the ranking gets one General tab of normal type with the
				// period route.
				if (parameters == null || parameters.equals("")) {
					parameters = "{ \"types\" : [ { \"name\" : \"General\", \"type\" : \"normal\", \"route\" : \"period\" } ] }";
				}

				String tag = showFragment(RankingFragment.newInstance(mAtcodeName, parameters), "RANKING_FRAGMENT");

				setToolbarTitle(menuItem.text, atcode.style.header_font);

				mTitles.put(tag, menuItem.text);

				if (menuItem.style != null && menuItem.style.header_color != null && !menuItem.style.header_color.isEmpty()) {
					toolbar.setBackgroundColor(Color.parseColor(menuItem.style.header_color));
					mBackgrounds.put(tag, menuItem.style.header_color);
				}else {
					toolbar.setBackgroundColor(getResources().getColor(R.color.badge_header_default));
					mBackgrounds.put(tag, "#" + Integer.toHexString(getResources().getColor(R.color.badge_header_default)));
				}

			} else if (menuItem.id.equals("uploadMedia")) {

				// Upload goes through the camera and storage permission checks. The camera screen
				// opens only when both are granted.
				checkPermissionCamera(menuItem, atcode);
			} else if (menuItem.id.equals("attendees")) {
				String tag = openAttendees();

				setToolbarTitle(menuItem.text, atcode.style.header_font);

				mTitles.put(tag, menuItem.text);

			} else if (menuItem.id.equals("userFeedback")) {
				String defaultQuestion = getString(R.string.feedback_default_question);

				// The question parameter must exist whenever parameters exist. Without parameters,
				// the default question resource is used.
				String question = menuItem.parameters != null ? menuItem.parameters.get("question").getAsString() : defaultQuestion;

				String tag = openFeedback(question);

				setToolbarTitle(menuItem.text, atcode.style.header_font);

				mTitles.put(tag, menuItem.text);

			} else if (menuItem.id.equals("login")) {
				mIsSearchable = false;
				String headerFont;
				// Login shows the profile badge. The header font falls back to a fixed red when
				// the event has no style font.
				if(atcode.style != null && atcode.style.header_font != null){
					headerFont = atcode.style.header_font;
				} else {
					headerFont = "#FF0000";
				}
				openBadge(menuItem.text,headerFont,menuItem.style != null ? menuItem.style.header_color : null);

			} else if (menuItem.id.equals("chat")) {
				Log.d("chat", "sectionNameUri " + uri);

				// A deep link with a userid query parameter opens a chat with that attendee once
				// the attendee list loads, titled with their name; an unknown id opens nothing.
				// Otherwise the chat list is shown.
				if (uri != null && uri.isHierarchical() && uri.getQueryParameter("userid") != null) {
					final String chatID = uri.getQueryParameter("userid");
					Log.d("chat", "chatID " + chatID);

					ChatManager.getAttendees(mAtcodeName, new ChatManager.AttendeesCallback() {
						@Override
						public void onAtendees(AttendeeList attendeeList) {

							if (ChatManager.attendeesHashMap.containsKey(chatID)) {
								IamatUser targetUser = ChatManager.attendeesHashMap.get(chatID);

								Log.d("chat", "user.data.name " + targetUser.data.name);

								openChatPeople(targetUser);
								getSupportActionBar();
								setToolbarTitle(targetUser.data.name, atcode.style.header_font);
							}
						}

						@Override
						public void onAtendee(IamatUser data) {

						}
					});

				} else {
					String tag = openChatList();

					setToolbarTitle(menuItem.text, atcode.style.header_font);

					mTitles.put(tag, menuItem.text);
				}
			} else if (menuItem.id.equals("radio")) {
				mIsSearchable = false;

				openRadio(menuItem, atcode.style.header_font);
			}
		} else if (menuItem.type.equals("combinedfeed")) {
			mIsSearchable = false;

			// Combined feed: YouTube items play through playYoutubeVideo, and Facebook images open
			// in the zoom viewer with an analytics event.
			FragmentNoticias fragment = FragmentNoticias.newInstance(mAtcodeName, menuItem.parameters, new YoutubeListAdapter.OnVideoSelectedListener() {
				@Override
				public void OnYoutubeSelected(String title, String videoId) {
					playYoutubeVideo(videoId);
				}
			});

			fragment.setFacebookFeedListener(new FacebookFeedAdapter.FacebookFeedListener() {
				@Override
				public void onImageClick(final String imgUrl) {
					showImagesZoom(new ArrayList<String>() {{
						add(imgUrl);
					}}, "OpenCard_Facebook", "Fb");
				}
			});

			String tag = showFragment(fragment, "NOTICIAS_FRAGMENT");

			setToolbarTitle(menuItem.text, atcode.style.header_font);


			if (menuItem.style != null && menuItem.style.header_color != null && !menuItem.style.header_color.isEmpty()) {
				toolbar.setBackgroundColor(Color.parseColor(menuItem.style.header_color));
				mBackgrounds.put(tag, menuItem.style.header_color);
			}
			mTitles.put(tag, menuItem.text);
		} else if (menuItem.type.equals("badge")) {
			mIsSearchable = false;

			// Badge sections get the default header colour when the item has no style. With a
			// style, its header_color is passed even if null, and openBadge skips a null colour.
			openBadge(menuItem.text, atcode.style.header_font, menuItem.style != null ? menuItem.style.header_color : "#" + Integer.toHexString(getResources().getColor(R.color.badge_header_default)));

		} else if (menuItem.type.equals("videos_tedx")) {

			// videos_tedx needs a url parameter, which openVideos loads.
			String url = menuItem.parameters.get("url").getAsString();

			String tag = openVideos(url);

			setToolbarTitle(menuItem.text, atcode.style.header_font);

			mTitles.put(tag, menuItem.text);

		} else if (menuItem.type.equals("HTML")) {
			String tag = openHTML(menuItem);
			setToolbarTitle(menuItem.text, atcode.style.header_font);

			mTitles.put(tag, menuItem.text);

		} else if (menuItem.type.equals("iframe")) {
			// A url starting with package names an app to launch, and the text after the first
			// colon is the package id. For example, package:com.example.app launches
			// com.example.app.
			if (menuItem.url != null && menuItem.url.startsWith("package")) {
				String packageName = menuItem.url.substring(menuItem.url.indexOf(":") + 1);
				openExternalApp(packageName);
			} else {
				String tag = openIFRAME(menuItem, atcode);
				// openIFRAME returns an empty tag when the page went to a browser tab, and then no
				// title is recorded.
				if (!tag.isEmpty()) {
					setToolbarTitle(menuItem.text, atcode.style.header_font);
					mTitles.put(tag, menuItem.text);
				}
			}
		} else if (menuItem.type.equals("youtube")) {
			// The cast requires the item built for this type to be a YoutubeMenuItem.
			String tag = openYoutube((YoutubeMenuItem) menuItem);

			setToolbarTitle(menuItem.text, atcode.style.header_font);

			mTitles.put(tag, menuItem.text);
		} else if (menuItem.type.equals("usercredentials")) {

			String tag = showFragment(RegistroUsuarioFragment.newInstance(mAtcodeName, menuItem.text), "USER_CREDENTIAL");

			setToolbarTitle(menuItem.text, atcode.style.header_font);

			mTitles.put(tag, menuItem.text);
		} else if (menuItem.type.equals("live")) {
			//INTERACTIVO

			setToolbarTitle(menuItem.text, atcode.style.header_font);
			mTitles.put(INTERACTIVO_VERTICAL, menuItem.text);

			if (menuItem.style != null && menuItem.style.header_color != null && !menuItem.style.header_color.isEmpty()) {
				toolbar.setBackgroundColor(Color.parseColor(menuItem.style.header_color));
				mBackgrounds.put(INTERACTIVO_VERTICAL, menuItem.style.header_color);
			} else {
				toolbar.setBackgroundColor(getResources().getColor(R.color.badge_header_default));
				mBackgrounds.put(INTERACTIVO_VERTICAL, "#" + Integer.toHexString(getResources().getColor(R.color.badge_header_default)));
			}

			showInteractivo(menuItem.parameters, INTERACTIVO_VERTICAL);
		} else if (menuItem.type.equals("gallery")) {

			String tag = openGallery(menuItem);

			setToolbarTitle(menuItem.text, atcode.style.header_font);

			mTitles.put(tag, menuItem.text);

		} else if(menuItem.type.equals("external_app")){

			// The package id comes from the packageAndroid parameter. Without it, a snackbar
			// reports the bad entry.
			if (menuItem.parameters != null && menuItem.parameters.has("packageAndroid")) {
				String packageId = menuItem.parameters.get("packageAndroid").getAsString();
				openExternalApp(packageId);
			}else {
				Snackbar.make(toolbar, R.string.external_app_bad_url, Snackbar.LENGTH_LONG).show();
			}

		} else if (menuItem.type.equals("context")) {
			// Context sections open their fragment asynchronously. The returned tag is the menu id
			// and is used right away for the title and colour.
			String tag = openContext(menuItem);

			setToolbarTitle(menuItem.text, atcode.style.header_font);

			if (menuItem.style != null && menuItem.style.header_color != null && !menuItem.style.header_color.isEmpty()) {
				toolbar.setBackgroundColor(Color.parseColor(menuItem.style.header_color));
				mBackgrounds.put(tag, menuItem.style.header_color);
			}

			mTitles.put(tag, menuItem.text);
		}
	}

	/**
	 * Returns the menu id at once and loads the event's current context in the background. The
	 * reply may be an array of matches or a single match, and a single match becomes a one-element
	 * list. On success it shows a ShowMatchFragment under the menu id and remembers that id for
	 * OnChangeMenuName. It also starts InteractivoVerticalActivity with the first match, or with
	 * null when the list is empty. Failures are ignored.
	 */
	private String openContext(final MenuItem menuItem) {
		Iamat.getInstance(this).getContext(mAtcodeName, new retrofit.Callback<JsonElement>() {

			@Override
			public void success(JsonElement args, Response response) {
				Gson gson = (new GsonBuilder()).create();
				if (args.isJsonArray()) {
					Log.d("openContext", "change context =" + args);
					Type listType = new TypeToken<ArrayList<Match>>() {
					}.getType();
					List<Match> matches = gson.fromJson(args, listType);
					mMatches = (ArrayList<Match>) matches;
				} else {
					Type matchType = new TypeToken<Match>() {
					}.getType();
					Match match = gson.fromJson(args, matchType);
					mMatches = new ArrayList<>();
					mMatches.add(match);
				}
				menuTagContext = menuItem.id;
				String params = menuItem.parameters != null ? menuItem.parameters.toString() : "";
				ShowMatchFragment fragment = ShowMatchFragment.newInstance(mMatches, params);

				fragment.setmMatchListener(MainActivity.this);

				showFragment(fragment, menuItem.id);

				Match match = mMatches != null && mMatches.size() > 0 ? mMatches.get(0) : null;
				Intent advanced = InteractivoVerticalActivity.getIntent(MainActivity.this, match, mAtcodeName);
				startActivity(advanced);
			}

			@Override
			public void failure(RetrofitError error) {

			}
		});
		return menuItem.id;
	}

	/**
	 * Launches an installed app by package id. When none is installed, a snackbar says so and,
	 * once dismissed, opens the store listing through the market scheme. If no app handles that
	 * scheme, the web store page opens instead. Any other exception is logged to Crashlytics and
	 * reported in a snackbar.
	 */
	private void openExternalApp(final String packageId) {
		try {
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageId);
			if (launchIntent != null) {
				startActivity(launchIntent);
			} else {
				Snackbar.make(toolbar, R.string.external_app_not_found, Snackbar.LENGTH_LONG)
						.setCallback(new Snackbar.Callback() {
									 @Override
									 public void onDismissed(Snackbar snackbar, int event) {
										 super.onDismissed(snackbar, event);

										 try {
											 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId)));
										 } catch (ActivityNotFoundException anfe) {
											 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageId)));
										 }

									 }
								 }
						)
						.show();
			}
		} catch (Exception ex) {
			Crashlytics.logException(ex);

			Snackbar.make(toolbar, R.string.external_app_error, Snackbar.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows the profile badge under BADGE_FRAGMENT with the given title and header font. It stores
	 * the title, and any non-empty background colour, for back navigation.
	 */
	private void openBadge(String title, String headFont, String backgroundColor) {
		String tag = showFragment(ShowBadgeFragment.newInstance(mAtcodeName), "BADGE_FRAGMENT");
		setToolbarTitle(title, headFont);

		mTitles.put(tag, title);

		if (backgroundColor != null && !backgroundColor.isEmpty()) {
			toolbar.setBackgroundColor(Color.parseColor(backgroundColor));
			mBackgrounds.put(tag, backgroundColor);
		}
	}

	private void trackPageView(MenuItem item, String atcode) {
		final String section = atcode + "/" + item.id;

		IamatApplication.sendViewFragment(section);
	}

	/**
	 * Builds the interactive feed from the tags and events in params; both are empty when params
	 * is null. It also wires the feed's click callbacks. mCurrentFragment is set before
	 * showFragment runs, so showFragment takes its replace branch and pushes the feed onto the
	 * back stack even when it is the first fragment.
	 */
	private void showInteractivo(JsonObject params, String tag) {

		ArrayList<String> tags = getTags(params);
		String[] events = getEvents(params);

		InteractivoVerticalFragment fragment = InteractivoVerticalFragment.newInstance(mAtcodeName, tags, "", events);
		mCurrentFragment = fragment;

		loadEventsInteractivo(fragment);

		showFragment(fragment, tag);
	}

	/**
	 * Copies the events string array from params. Missing params or a missing key give an empty
	 * array. For example, {"events":["a","b"]} gives [a, b].
	 */
	private String[] getEvents(JsonObject params) {
		ArrayList<String> events = new ArrayList<>();

		if (params != null && params.has("events")) {
			JsonArray eventsJson = params.getAsJsonArray("events");

			if (eventsJson != null && !eventsJson.isJsonNull()) {

				for (int i = 0; i < eventsJson.size(); i++) {
					events.add(eventsJson.get(i).getAsString());
				}
			}
		}

		return events.toArray(new String[events.size()]);
	}

	/**
	 * Same extraction for tags, returned as a list, empty when absent.
	 */
	private ArrayList<String> getTags(JsonObject params) {
		ArrayList<String> tags = new ArrayList<>();

		if (params != null && params.has("tags")) {
			JsonArray tagsJson = params.getAsJsonArray("tags");

			if (tagsJson != null && !tagsJson.isJsonNull()) {

				for (int i = 0; i < tagsJson.size(); i++) {
					tags.add(tagsJson.get(i).getAsString());
				}
			}
		}

		return tags;
	}

	/**
	 * Opens the interactive feed when params or its flow key is missing, or when flow is anything
	 * other than vertical. A flow of vertical opens nothing here.
	 */
	private void switchInteractivo(JsonObject params) {

		boolean flowVertical = true;

		if (params != null && params.has("flow")) {
			String flow = params.get("flow").getAsString();

			flowVertical = flow.equals("vertical");
			if (!flowVertical) {
				showInteractivo(params, INTERACTIVO_VERTICAL);
			}
		} else {
			showInteractivo(params, INTERACTIVO_VERTICAL);
		}
	}

	/**
	 * First step of the upload flow. With camera permission, it moves on to the storage check.
	 * Without it, a toast explains the need when the system says a rationale should be shown;
	 * otherwise the permission is requested and onRequestPermissionsResult continues the flow.
	 */
	private void checkPermissionCamera(MenuItem menuItem, final Atcode atcode) {

		int result = ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA);
		Log.d("PERMISSION", ""  + result);

		if (result != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.CAMERA)) {

				Toast.makeText(this, String.format(getString(R.string.msg_no_permission_camera), getString(R.string.app_name)),
						Toast.LENGTH_LONG).show();

			} else {

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CAMERA},
						MY_PERMISSIONS_REQUEST_CAMERA);
			}

		}else {

			checkPermissionStorage(menuItem, atcode);

		}
	}

	/**
	 * Second step of the upload flow: with storage write permission the camera screen opens.
	 * Otherwise the same rationale-or-request choice applies, using the storage request code.
	 */
	private void checkPermissionStorage(MenuItem menuItem, final Atcode atcode) {

		int result = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Log.d("PERMISSION", ""  + result);

		if (result != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				Toast.makeText(this, String.format(getString(R.string.msg_no_permission_camera), getString(R.string.app_name)),
						Toast.LENGTH_LONG).show();

			} else {

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						MY_PERMISSIONS_REQUEST_STORAGE);
			}

		}else {

			openCamera(menuItem, atcode);

		}
	}

	/**
	 * Shows the camera fragment with the upload item's title. The upload-success listener does
	 * nothing.
	 */
	private void openCamera(MenuItem menuItem, final Atcode atcode) {
		ShowCameraFragment fragment = ShowCameraFragment.newInstance(mAtcodeName, null);
		fragment.setOnUploadSuccessListener(new ShowCameraFragment.OnUploadSuccessListener() {
			@Override
			public void OnUploadSuccess() {

			}
		});
		String tag = showFragment(fragment, "CAMERA_FRAGMENT");
		setToolbarTitle(menuItem.text, atcode.style.header_font);
		mTitles.put(tag, menuItem.text);
	}

	/**
	 * Shows the feedback fragment for the question and returns its fixed tag.
	 */
	private String openFeedback(String question) {
		showFragment(ShowFeedbackFragment.newInstance(mAtcodeName, question), "FEEDBACK_FRAGMENT");

		return "FEEDBACK_FRAGMENT";
	}

	/**
	 * Shows the attendee list with image loading, chat, like and dislike handlers.
	 * mCurrentFragment is set before showFragment, so the list is always pushed onto the back
	 * stack.
	 */
	private String openAttendees() {
		ShowAttendeesListFragment fragment = ShowAttendeesListFragment.newInstance(mAtcodeName);

		mCurrentFragment = fragment;

		fragment.setPhotoLoader(new IPhotoLoader() {
			@Override
			public void loadImage(String url, ImageView target) {
				ImageHelper.getImage(MainActivity.this, url, target);
			}

			@Override
			public void loadCircularImage(String url, ImageView target) {
				// Circular avatars are rounded with radius 100 and decoded at a power-of-two
				// sample size. They are cached on disk but not in memory, and the anonymous avatar
				// is used for empty URLs.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.displayer(new RoundedBitmapDisplayer(100))
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
						.cacheInMemory(false)
						.cacheOnDisk(true)
						.build();

				ImageHelper.getImage(MainActivity.this, url, target, options);
			}
		});

		fragment.setChatRequestedListener(new AttendeesAdapter.ChatRequestedListener() {
			@Override
			public void OnChatRequested(final IamatUser targetUser) {
				// Anonymous users cannot chat. An indefinite snackbar offers to open the profile
				// badge, using the badge's stored title and the default header colour.
				UserData userData = UserDataRepository.getInstance().fromCache(MainActivity.this);

				if (userData.anonymous) {
					Snackbar.make(toolbar, R.string.login_to_chat, Snackbar.LENGTH_INDEFINITE)
							.setAction(R.string.login_to_chat_action, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String headerColor = "#" + Integer.toHexString(getResources().getColor(R.color.badge_header_default));
									openBadge(mTitles.get("BADGE_FRAGMENT"), "", headerColor);
								}
							})
							.show();
				} else {
					openChatPeople(targetUser);
				}
			}
		});

		fragment.setLikeRequestedListener(new AttendeesAdapter.LikeRequestedListener() {
			@Override
			public void OnLikeRequested(final IamatUser targetUser) {

				// A like is mutual when the target's user_likes custom list already holds the
				// current user's id. In that case a greeting is sent in chat, and the match
				// overlay shows the target's photo with chat and ignore buttons. The like itself
				// is sent in every case.
				if (targetUser.data.custom != null){
					if (targetUser.data.custom.has("user_likes")) {
						JsonArray likes = targetUser.data.custom.getAsJsonArray("user_likes");

						for (int i=0; i < likes.size(); i++) {
							String uid = likes.get(i).getAsString();

							if (uid.equals(Iamat.getInstance(MainActivity.this).getUser(MainActivity.this).id)) {
								ChatActivity.sendChatMessage(targetUser.data.id, "Hicimos like :)", getString(R.string.atcode_name));

								Picasso.with(MainActivity.this).load(targetUser.data.photo_url)
										.placeholder(R.drawable.avatar_usuario_anonimo).into(((ImageView) findViewById(R.id.iv_match_avatar)));

								findViewById(R.id.its_a_match_container).setVisibility(View.VISIBLE);
								findViewById(R.id.tv_match_chat).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										findViewById(R.id.its_a_match_container).setVisibility(View.GONE);

										openChatPeople(targetUser);
									}
								});
								findViewById(R.id.tv_match_ignore).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										findViewById(R.id.its_a_match_container).setVisibility(View.GONE);
									}
								});
							}
						}
					}
				}


				Iamat.getInstance(MainActivity.this).putUserLike(MainActivity.this, targetUser.data.id);
			}
		});

		// A dislike removes the current user's like on the target.
		fragment.setDislikeRequestedListener(new AttendeesAdapter.DislikeRequestedListener() {
			@Override
			public void OnDislikeRequested(final IamatUser targetUser) {
				Iamat.getInstance(MainActivity.this).deleteUserLike(MainActivity.this, targetUser.data.id);
			}
		});

		showFragment(fragment, "ATTENDEES_FRAGMENT");

		return "ATTENDEES_FRAGMENT";
	}

	/**
	 * Signed-in users get the open-chats list, which clears the red-dot flag; its new-chat action
	 * opens the attendee list and its rows open the chat screen. Anonymous or unknown users get a
	 * toast and a null tag. navigate still stores that null tag, which HashMap accepts as a key.
	 */
	private String openChatList() {

		UserData userData = mUserData;

		if (userData != null && !userData.anonymous) {
			mShowIconNotification = false;

			ShowChatsListFragment fragment = ShowChatsListFragment.newInstance(mAtcodeName, userData.id);

			fragment.setChatListRequestedListener(new ShowChatsListFragment.ChatListRequestedListener() {
				@Override
				public void onChatRequested() {
					openAttendees();
				}
			});

			fragment.setChatRequestedListener(new ChatsOpenedListViewAdapter.ChatRequestedListener() {
				@Override
				public void OnChatRequested(IamatUser targetUser) {
					openChatPeople(targetUser);
				}
			});

			fragment.setPhotoLoader(new IPhotoLoader() {
				@Override
				public void loadImage(String url, ImageView target) {
					ImageHelper.getImage(MainActivity.this, url, target);
				}

				@Override
				public void loadCircularImage(String url, ImageView target) {
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.displayer(new RoundedBitmapDisplayer(100))
							.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
							.showImageForEmptyUri(R.drawable.avatar_usuario_anonimo)
							.cacheInMemory(false)
							.cacheOnDisk(true)
							.build();

					ImageHelper.getImage(MainActivity.this, url, target, options);
				}
			});

			return showFragment(fragment, "CHAT_LIST_FRAGMENT");
		}
		else {
			Toast.makeText(this, getString(R.string.info_login_user_to_chat), Toast.LENGTH_SHORT).show();
		}

		return null;
	}

	/**
	 * Chats open in ChatActivity with the target's name and id rather than in a fragment.
	 */
	private void openChatPeople(IamatUser targetUser) {

		startActivity(ChatActivity.getCallingIntent(MainActivity.this, mAtcodeName, targetUser.data.name, targetUser.data.id));
	}

	/**
	 * Shows the YouTube list set up from the item's parameters serialised to JSON, its api type
	 * and its featured flag. Selected videos play through playYoutubeVideo.
	 */
	private String openYoutube(YoutubeMenuItem item) {
		ShowYoutubeListFragment fragment = ShowYoutubeListFragment.newInstance((new GsonBuilder().create()).toJson(item.parameters), item.apiType, false, "", item.featured);
		fragment.setOnVideoSelectedListener(new YoutubeListAdapter.OnVideoSelectedListener() {
			@Override
			public void OnYoutubeSelected(String title, String videoId) {
				playYoutubeVideo(videoId);
			}
		});
		showFragment(fragment, item.id);

		return item.id;
	}

	/**
	 * Single path for swapping content. When nothing is current, the fragment is added without a
	 * back-stack entry after any stack is cleared, and it is remembered as the initial fragment.
	 * Later fragments replace the content frame and are pushed under their tag.
	 * commitAllowingStateLoss lets async callbacks swap fragments after state was saved. Returns
	 * the tag unchanged.
	 */
	private String showFragment(Fragment fragment, String tag) {

		FragmentTransaction fragmentTransaction =
				getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

		if (mCurrentFragment == null) {
			Log.d("ShowFragment", "CurrentFragment_Null");

			clearBackStack();

			fragmentTransaction.add(R.id.content_frame, fragment, tag);

			mInitialFragment = fragment;
			mIntitialTag = tag;
		} else {
			Log.d("ShowFragment", "CurrentFragment_NotNull");

			fragmentTransaction.replace(R.id.content_frame, fragment, tag);
			fragmentTransaction.addToBackStack(tag);
		}

		mCurrentFragment = fragment;

		fragmentTransaction.commitAllowingStateLoss();

		Log.d("backstack", "fragCount=" + getSupportFragmentManager().getBackStackEntryCount());

		return tag;
	}

	/**
	 * Pops up to and including the first entry, which leaves the back stack empty.
	 */
	private void clearBackStack() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry first = fm.getBackStackEntryAt(0);
			fm.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		Log.d("MainActivity", "attach");
		// Wrapping the base context lets Calligraphy apply custom fonts to inflated views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void onBackPressed() {

		// The iframe on screen gets first refusal, so a web view can step back through its own
		// history. The activity pops only when the fragment did not handle the press.
		if (mCurrentFragment instanceof ShowIframeFragment && ((ShowIframeFragment) mCurrentFragment).onBackPressed()) {
			return;
		}

		// Works out where back will land. Back-stack entries carry their tag as the name. With
		// entries [A, B], popping B shows A, which is the entry at count - 2. With one entry the
		// pop shows the initial fragment, and with none the activity finishes.
		mCurrentFragment = mInitialFragment;

		FragmentManager fm = getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();

		String tagReturnTo = mIntitialTag;

		if (count >= 2) {
			String fragmentTag = fm.getBackStackEntryAt(count - 2).getName();

			tagReturnTo = fragmentTag;
			mCurrentFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
		}

		if (mCurrentFragment != null) {
			// A match screen being returned to gets the latest matches before the pop, so socket
			// updates received meanwhile are shown.
			if (mCurrentFragment instanceof ShowMatchFragment) {
				ShowMatchFragment fragment = ((ShowMatchFragment) mCurrentFragment);
				fragment.refreshData(mMatches);
				super.onBackPressed();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}


		// Restores the title and colour stored under the tag returned to. A null stored title
		// keeps the previous one. The font colour is fetched again from the event configuration.
		if(mCurrentFragment != null && mTitles != null) {

			final String title = mTitles.get(tagReturnTo);
			if (mBackgrounds != null && mBackgrounds.containsKey(tagReturnTo) && !mBackgrounds.get(tagReturnTo).isEmpty()) {
				toolbar.setBackgroundColor(Color.parseColor(mBackgrounds.get(tagReturnTo)));
			}
			Iamat.getInstance(MainActivity.this).getAtcodeInfo(MainActivity.this, mAtcodeName, new Iamat.AtcodeCallback() {
				@Override
				public void OnGetAtcodeSuccess(Atcode atcode) {
					setToolbarTitle(title, atcode.style.header_font);
				}

				@Override
				public void OnError(RetrofitError error) {

				}
			});
		}
	}

	/**
	 * When the YouTube service is available, plays the video in the standalone player from time 0,
	 * with autoplay and without lightbox mode. Otherwise it opens the watch page for the video id
	 * in whatever app handles it.
	 */
	protected void playYoutubeVideo(String videoKey) {

		if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this).equals(YouTubeInitializationResult.SUCCESS)) {
			Intent intent = YouTubeStandalonePlayer.createVideoIntent(this, getString(R.string.google_api_key), videoKey, 0, true, false);
			startActivityForResult(intent, REQ_START_STANDALONE_PLAYER);
		} else {
			Intent intentApp = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoKey));
			startActivityForResult(intentApp, REQ_START_STANDALONE_PLAYER);
		}
	}

	/**
	 * Loads an HTML media item and shows it in a browser fragment under the menu id. An empty
	 * media_id falls back to the menu id, and a null media_id opens nothing. The tag is returned
	 * before the media arrives, and JSON errors are logged.
	 */
	private String openHTML(final MenuItem menuItem) {
		String id = menuItem.media_id;

		if (id != null && id.equals("")) {
			id = menuItem.id;
		}

		if (id == null || id.equals("")) {
			return menuItem.id;
		}

		MediaManager.getMedia(this, mAtcodeName, id, new MediaManager.MediaCallback() {

			@Override
			public void onFinishRequest(String media) {
				try {
					JSONObject mediaObj = new JSONObject(media);

					String content = mediaObj.optString("data");

					ShowBrowserFragment fragment = ShowBrowserFragment.newInstance(content, mAtcodeName);
					fragment.setFragmentTitle(menuItem.text);

					showFragment(fragment, menuItem.id);
				} catch (JSONException ex) {
					Log.e("openHTML", media, ex);
				}
			}
		});

		return menuItem.id;
	}

	/**
	 * Opens the item url in a custom tab when the openInBrowser parameter is true. Otherwise it
	 * opens an in-app iframe fragment that reports fullscreen changes to this activity. The tab's
	 * toolbar uses the banner background colour, with # added if missing (1a2b3c becomes #1a2b3c),
	 * or else the primary colour; an unparseable colour keeps the default. Returns the menu id for
	 * the fragment and an empty string for the tab.
	 */
	private String openIFRAME(MenuItem menuItem, Atcode atcode) {
		boolean openAsBrowser = false;

		if (menuItem.parameters != null && menuItem.parameters.has("openInBrowser")) {
			openAsBrowser = menuItem.parameters.get("openInBrowser").getAsBoolean();
		}

		if (openAsBrowser) {

			String color = "#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorPrimary));

			if (atcode.style.banner.background_color != null && !atcode.style.banner.background_color.isEmpty()) {
				color = atcode.style.banner.background_color;
				if (!color.startsWith("#")) {
					color = "#" + color;
				}
			}

			CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
			try {
				builder.setToolbarColor(Color.parseColor(color));
			} catch (IllegalArgumentException e) {
				Log.w("MainActivity", "Unparseable banner colour: " + color);
			}
			builder.setShowTitle(false);
			Bitmap back = BitmapFactory.decodeResource(getResources(), R.drawable.back_button);
			builder.setCloseButtonIcon(back);
			CustomTabsIntent customTabsIntent = builder.build();

			customTabsIntent.launchUrl(this, Uri.parse(menuItem.url));
		} else {
			ShowIframeFragment fragment = ShowIframeFragment.newInstance(menuItem.url, menuItem.parameters);
			fragment.setOnVideoFullscreenListener(this);
			showFragment(fragment, menuItem.id);

			return menuItem.id;
		}

		return "";
	}

	/**
	 * Fetches the video groups from url behind a wait dialog, parses the charlas array into videos
	 * and shows them in a searchable fragment. On error only the dialog is dismissed. The tag is
	 * returned before the response arrives.
	 */
	private String openVideos(String url) {

		showWaitDialog("Cargando Videos");

		VideoController.getVideos(this, url, new com.android.volley.Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				JSONArray videosArray = response.optJSONArray("charlas");

				ArrayList<Video> videos = parseVideo(videosArray);

				FragmentGroupVideos fragment = FragmentGroupVideos.newInstance(mAtcodeName, videos);

				mIsSearchable = true;

				showFragment(fragment, "GROUP_VIDEOS_FRAGMENT");
				dismissWaitDialog();
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MainActivity.this.dismissWaitDialog();
			}
		});

		return "GROUP_VIDEOS_FRAGMENT";
	}

	/**
	 * Shows the media grid. YouTube items play through playYoutubeVideo, and a tapped image opens
	 * on its own in the zoom viewer.
	 */
	private String openGallery(MenuItem menuItem) {
		ShowGalleryFragment fragment = ShowGalleryFragment.newInstance(mAtcodeName, menuItem.parameters);
		fragment.setOnYoutubePlayListener(new MediaGridAdapter.OnYoutubePlayListener() {
			@Override
			public void OnPlay(String videoId) {
				playYoutubeVideo(videoId);
			}
		});
		fragment.setOnImageSelectedListener(new MediaGridAdapter.OnImageSelectedListener() {
			@Override
			public void OnImageSelected(String imgUrl) {
				ArrayList<String> images = new ArrayList<String>();

				images.add(imgUrl);

				showImagesZoom(images);
			}
		});

		showFragment(fragment, menuItem.id);

		return menuItem.id;
	}

	/**
	 * Sends a Content analytics event with the given category and action before opening the
	 * viewer.
	 */
	private void showImagesZoom(ArrayList<String> images,String category,String action){
		IamatApplication.sendEvent("Content",category,action);
		showImagesZoom(images);
	}

	/**
	 * Opens the photo pager at the first image, passing along the event code.
	 */
	private void showImagesZoom(ArrayList<String> images){
		Intent intent = new Intent().setClass(this, PhotosPagerActivity.class);
		intent.putExtra("atcode", mAtcodeName);
		intent.putExtra("images", images);
		intent.putExtra("position", 0);
		startActivity(intent);
	}

	/**
	 * Shows the radio fragment and hands it the shared floating button. Status reports become the
	 * toolbar title and the stored title for this menu id, but only while the radio fragment is
	 * current, so a late report does not retitle another screen.
	 */
	private String openRadio(final MenuItem menuItem, final String font_color) {
		ShowRadioFragment fragment = ShowRadioFragment.newInstance(mAtcodeName, menuItem.parameters);

		showFragment(fragment, menuItem.id);

		fragment.setRadioListener(new ShowRadioFragment.FragmentRadioListener() {
			@Override
			public void onChangeStatus(String status) {
				if (mCurrentFragment instanceof ShowRadioFragment) {
					setToolbarTitle(status, font_color);
					mTitles.put(menuItem.id, status);
				}
			}
		});

		fragment.setRadioFAB(radioFAB);

		return menuItem.id;
	}

	/**
	 * Converts each array element, read back as JSON text, into a Video in array order.
	 */
	private ArrayList<Video> parseVideo(JSONArray videosArray) {
		ArrayList<Video> videos = new ArrayList<>();

		Gson gson = (new GsonBuilder()).create();

		for (int i = 0; i < videosArray.length(); i++) {
			Video video = gson.fromJson(videosArray.optString(i), Video.class);

			videos.add(video);
		}

		return videos;
	}

	/**
	 * Marks the item checked, remembers its id and closes the drawer. Section changes come from
	 * the drawer fragment's own click listener instead.
	 */
	@Override
	public boolean onNavigationItemSelected(android.view.MenuItem menuItem) {
		menuItem.setChecked(true);
		mNavItemId = menuItem.getItemId();

		drawerLayout.closeDrawer(GravityCompat.START);

		return true;
	}

	/**
	 * Home opens the drawer after reloading the user info. When loading completes, the red dot
	 * appears if a chat message is waiting.
	 */
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				if (mNavigationDrawerFragment != null) {
					mNavigationDrawerFragment.loadUserInfo();
					mNavigationDrawerFragment.setmLoadComplete(new NavigationDrawerFragment.INavigationLoadComplete() {
						@Override
						public void loaded() {
							if (mShowIconNotification)
								if (findViewById(R.id.redCircle) != null) {
									findViewById(R.id.redCircle).setVisibility(View.VISIBLE);
								}
						}
					});
				}
				drawerLayout.openDrawer(GravityCompat.START);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Flattens the event agenda into rows and shows it. Picking a person opens their detail screen
	 * with the person passed as an extra.
	 */
	public String openAgenda(Atcode.Agenda atcode_agenda) {

		ArrayList<Agenda> agenda = factoryAgenda(atcode_agenda);

		AgendaFragment fragment = AgendaFragment.newInstance(mAtcodeName, agenda);

		fragment.setSelectedPeopleListener(new AgendaFragment.IPeopleSelectedListener() {


			@Override
			public void onSelected(Atcode.People people) {
				Intent intent = new Intent(MainActivity.this, PeopleDetalleActivity.class);

				intent.putExtra("ATCODE", mAtcodeName);
				intent.putExtra("PEOPLE", people);

				MainActivity.this.startActivity(intent);
			}

			@Override
			public void onClickPeople(Atcode.People people, ImageView imageView) {

			}
		});

		mIsSearchable = false;

		showFragment(fragment, "AGENDA_FRAGMENT");

		return "AGENDA_FRAGMENT";
	}

	/**
	 * Builds a flat row list. For each day there is a DAY header, then an AGENDA row for each
	 * activity whose day equals the day id as text. Each row takes the first track whose id, as
	 * text, equals the activity's track. For example, day id 2 gives a header with day "2",
	 * followed in activity order by the activities whose day is "2". A null agenda or null days
	 * give an empty list.
	 */
	private ArrayList<Agenda> factoryAgenda(Atcode.Agenda agenda) {

		ArrayList<Agenda> items = new ArrayList<Agenda>();

		if (agenda != null && agenda.days != null) {
			for (Atcode.EventDay day : agenda.days) {
				Agenda o = new Agenda();

				o.type = "DAY";
				o.day = day.id + "";
				o.title = day.name;

				items.add(o);

				if (agenda.activities != null) {
					for (Atcode.EventeActivitie activitie : agenda.activities) {
						if (activitie.day.equals(o.day)) {
							Agenda a = new Agenda();

							a.type = "AGENDA";
							a.title = activitie.title;
							a.time = activitie.time;
							a._abstract = activitie._abstract;
							a.dayTitle = day.name;
							a.personids = new ArrayList<>();

							if (activitie.personids != null) {
								for (String personId : activitie.personids) {
									a.personids.add(personId);
								}
							}

							if (agenda.tracks != null) {
								for (Atcode.EventTrack track : agenda.tracks) {
									if (activitie.track.equals("" + track.id)) {
										a.trackId = activitie.track;
										a.trackColor = track.color;
										a.trackTitle = track.title;

										break;
									}
								}
							}

							items.add(a);
						}
					}
				}
			}
		}

		return items;
	}

	/**
	 * Passes the map, the event code and the coordinates to the map fragment; location holds
	 * longitude at index 0 and latitude at index 1. Tapping the map image reloads the
	 * configuration and starts driving navigation.
	 */
	private String openMap(Atcode atcode) {
		ShowMapFragment mapFragment = new ShowMapFragment();

		Bundle args = new Bundle();
		args.putSerializable("map", atcode.map);
		args.putString("atcodename", mAtcodeName);
		args.putDouble("latitude", atcode.location[1]);
		args.putDouble("longitude", atcode.location[0]);

		mapFragment.setArguments(args);

		mapFragment.setSelectedPeopleListener(new ShowMapFragment.IMapImageOnClickListener() {
			@Override
			public void onClick(Atcode.Map map) {
				Iamat.getInstance(MainActivity.this).getAtcodeInfo(MainActivity.this, mAtcodeName, new Iamat.AtcodeCallback() {
					@Override
					public void OnGetAtcodeSuccess(Atcode atcode1) {
						openGoogleMap(atcode1);

					}

					@Override
					public void OnError(RetrofitError error) {

					}
				});
			}
		});

		showFragment(mapFragment, "MAP_FRAGMENT");

		return "MAP_FRAGMENT";
	}


	/**
	 * Builds a driving navigation URI, latitude first, and restricts the intent to the Google Maps
	 * package.
	 */
	public String openGoogleMap(Atcode atcode) {
		Uri gmmIntentUri = Uri.parse("google.navigation:q=" + atcode.location[1] + "," + atcode.location[0] + "&mode=d");
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		mapIntent.setPackage("com.google.android.apps.maps");

		startActivity(mapIntent);

		return "GOOGLE_MAP_FRAGMENT";
	}


	/**
	 * Pans instead of resizing when the keyboard opens. The search view submits through the
	 * searchable configuration and reports text changes to this activity.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getMenuInflater().inflate(R.menu.menu_main, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		android.view.MenuItem searchItem = menu.findItem(R.id.menu_item_search);

		if (searchItem != null) {
			SearchView searchView = (SearchView) searchItem.getActionView();

			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			searchView.setSubmitButtonEnabled(true);

			searchView.setOnQueryTextListener(this);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Shows the search action only while the open section has set mIsSearchable.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.d("search", "enters mShowSearchWidget");

		android.view.MenuItem mSearchMenuItem = menu.findItem(R.id.menu_item_search);
		SearchView searchView = (SearchView) mSearchMenuItem.getActionView();

		if (mIsSearchable) {
			MenuItemCompat.setShowAsAction(mSearchMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

			mSearchMenuItem.setVisible(true);
		} else {
			MenuItemCompat.setShowAsAction(mSearchMenuItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);

			mSearchMenuItem.setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onQueryTextSubmit(String s) {
		Log.d("search", "submit: " + s);

		return false;
	}

	/**
	 * Live filtering applies only when the grouped videos fragment is current. Returning false
	 * leaves default handling to the search view.
	 */
	@Override
	public boolean onQueryTextChange(String s) {
		Log.d("search", "text changed to: " + s);

		if (mCurrentFragment != null) {
			if (mCurrentFragment.getClass() == FragmentGroupVideos.class) {
				FragmentGroupVideos fragment = (FragmentGroupVideos) mCurrentFragment;

				fragment.filter(s);
			}
		}

		return false;
	}

	/**
	 * Request code for the YouTube player activities started by playYoutubeVideo.
	 */
	public static final int REQ_START_STANDALONE_PLAYER = 1;

	/**
	 * Fullscreen iframe video hides the toolbar, and leaving fullscreen shows it again.
	 */
	@Override
	public void OnVideoFullscreen(boolean fullscreen) {
		if (fullscreen) {
			toolbar.setVisibility(View.GONE);
		} else {
			toolbar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the advanced interactive screen for a match, using the given event code when non-empty
	 * and this activity's code otherwise. Failures are logged.
	 */
	@Override
	public void OnInteractivo(Match match, String atcode) {
		try {
			String externalatcode = atcode == null || atcode.isEmpty() ? mAtcodeName : atcode;

			Intent advanced = InteractivoVerticalActivity.getIntent(MainActivity.this, match, externalatcode);
			startActivity(advanced);
		} catch (Exception ce) {
			Log.e("Match", ce.getMessage(), ce);
		}
	}

	/**
	 * Renames the context section's stored title, so back navigation to it shows the name the
	 * match screen supplied.
	 */
	@Override
	public void OnChangeMenuName(String externalMatch) {
		mTitles.put(menuTagContext, externalMatch);
	}

	/**
	 * Registered at priority 2 while the activity is in the foreground. Aborting the ordered
	 * broadcast keeps this app's notification broadcasts from reaching lower-priority receivers.
	 */
	protected class MyNotificationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("notification", "MyNotificationReceiver.onReceive");
			String msg = "";
			if (intent.hasExtra("message")) {
				msg = intent.getStringExtra("message");
			}
			this.abortBroadcast();
		}
	}

	protected MyNotificationReceiver myNotificationReceiver;

	/**
	 * Listens for the action formed by the package name, a dot and the GCM notification action
	 * suffix.
	 */
	private void registerNotificationReceiver() {
		String action = MainActivity.this.getApplicationContext().getPackageName() + "." + GCMUtils.NOTIFICATION_ACTION_FILTER;
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		filter.setPriority(2);

		registerReceiver(myNotificationReceiver, filter);

		Log.d("notification", "register myNotificationReceiver" + action);
	}

	/**
	 * Registration follows onResume and onPause, so the notification receiver is active only while
	 * the activity is in the foreground.
	 */
	@Override
	protected void onResume() {
		Log.d("Lifecycle", "MainActivity.onResume");

		super.onResume();
		if (!isCommandReceiverRegistered) {
			registerNotificationReceiver();
			isCommandReceiverRegistered = true;
		}
	}

	@Override
	protected void onPause() {
		Log.d("Lifecycle", "MainActivity.onPause");
		super.onPause();

		if (isCommandReceiverRegistered) {
			try {
				unregisterReceiver(myNotificationReceiver);
				Log.d("notification", "unregister");
			} catch (Exception e) {
				Log.e("onPause", "unregisterReceiver " + e.toString());
			}

			isCommandReceiverRegistered = false;
		}
	}

	/**
	 * Reconnects and re-registers the socket handlers after the activity was stopped, since onStop
	 * stops the socket.
	 */
	@Override
	protected void onRestart() {
		Log.d("Lifecycle", "MainActivity.onRestart");

		super.onRestart();

		connectToSocket(mAtcodeName);
	}

	/**
	 * Stops the socket connection owned under the MainActivity name.
	 */
	@Override
	protected void onStop() {
		Log.d("Lifecycle", "MainActivity.onStop");

		super.onStop();

		SocketSingleton.getInstance(mAtcodeName).stop("MainActivity");
	}

	/**
	 * When the Facebook SDK is ready, requests the friends of the stored Facebook user id with the
	 * current access token and posts their ids to the server. When it is not ready, the SDK is
	 * initialised and no request is made on this call.
	 */
	private void getFriendsFacebook(){

		if (FacebookSdk.isInitialized()){
			String facebookUserID = Utilities.loadStringFromSharedPrefs(this, mAtcodeName, "userFacebookId");

			Log.d("GetFriendsFb", "" + facebookUserID);
			GraphRequest request = new GraphRequest(
					AccessToken.getCurrentAccessToken()
					, "/" + facebookUserID + "/friends"
					, null
					, HttpMethod.GET
					, new GraphRequest.Callback() {
				public void onCompleted(GraphResponse response) {

					if (response.getJSONObject() != null){

						JSONArray data = response.getJSONObject().optJSONArray("data");

						ArrayList<String> fbFriends = new ArrayList<>();

						for (int i = 0; i < data.length(); i++){
							try {
								Log.d("Friends", "" + data.get(i));
								fbFriends.add(((JSONObject) data.get(i)).optString("id"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						sendFriends(fbFriends);

					}
				}
			}
			);
			request.executeAsync();
		}else {
			FacebookSdk.sdkInitialize(getApplicationContext());
		}
	}

	/**
	 * Posts the friend id list for this event. The outcome is only logged.
	 */
	private void sendFriends(ArrayList<String> fbFriends){

		FriendsRequest friendsRequest = new FriendsRequest(fbFriends);

		IamatServerApi.getInstance().service.postFriends(mAtcodeName, friendsRequest, new retrofit.Callback<FriendsResponse>() {

			@Override
			public void success(FriendsResponse friendsResponse, Response response) {
				Log.d("friends", "success");
			}

			@Override
			public void failure(RetrofitError error) {
				Log.d("friends", "failed");
				error.printStackTrace();

			}
		});

	}


	/**
	 * Results are forwarded by hand when the current fragment is a badge, news feed or ranking
	 * fragment.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Lifecyle", "MainActivity.onActivityResult");
		super.onActivityResult(requestCode,resultCode,data);

		if(mCurrentFragment != null && mCurrentFragment instanceof ShowBadgeFragment) {
			Log.d("_onResult", requestCode + " - " + resultCode);
			mCurrentFragment.onActivityResult(requestCode, resultCode, data);
		} else if (mCurrentFragment != null && mCurrentFragment instanceof FragmentNoticias) {
			Log.d("_onResult", requestCode + " - " + resultCode);
			mCurrentFragment.onActivityResult(requestCode, resultCode, data);
		} else if(mCurrentFragment != null && mCurrentFragment instanceof RankingFragment) {
			Log.d("_onResult", requestCode + " - " + resultCode);
			mCurrentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		Log.d("Lifecycle", "MainActivity.onDestroy");

		super.onDestroy();
	}

	/**
	 * Each grant resumes the step that was interrupted. Phone state reruns configureAtcode whether
	 * granted or not, with a toast on denial. Camera and storage grants reload the configuration
	 * and rebuild the uploadMedia item, then continue to the storage check or the camera screen.
	 * Denials show a toast.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					configureAtcode();
				} else {

					configureAtcode();

					Toast.makeText(this, String.format(getString(R.string.msg_no_permission_read_phone_state), getString(R.string.app_name)),
							Toast.LENGTH_LONG).show();
				}
				return;
			}

			case MY_PERMISSIONS_REQUEST_CAMERA: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					Iamat.getInstance(MainActivity.this).getAtcodeInfo(MainActivity.this, mAtcodeName, new Iamat.AtcodeCallback() {
						@Override
						public void OnGetAtcodeSuccess(final Atcode atcode) {

							final Atcode.MenuItem menuItem = atcode.getMenu("uploadMedia");

							if(menuItem != null) {
								final MenuItem menuNew = MenuItem.buildMenuItem(menuItem);

								checkPermissionStorage(menuNew, atcode);
							}
						}

						@Override
						public void OnError(RetrofitError error) {
							Log.e("onCreate", "getAtcodeInfo", error);
						}
					});
				} else {

					Toast.makeText(this, String.format(getString(R.string.msg_no_permission_camera), getString(R.string.app_name)),
							Toast.LENGTH_LONG).show();
				}
				return;
			}

			case MY_PERMISSIONS_REQUEST_STORAGE: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					Iamat.getInstance(MainActivity.this).getAtcodeInfo(MainActivity.this, mAtcodeName, new Iamat.AtcodeCallback() {
						@Override
						public void OnGetAtcodeSuccess(final Atcode atcode) {

							final Atcode.MenuItem menuItem = atcode.getMenu("uploadMedia");

							if (menuItem != null) {
								final MenuItem menuNew = MenuItem.buildMenuItem(menuItem);

								openCamera(menuNew, atcode);

							}
						}

						@Override
						public void OnError(RetrofitError error) {
							Log.e("onCreate", "getAtcodeInfo", error);
						}
					});
				} else {

					Toast.makeText(this, String.format(getString(R.string.msg_no_permission_camera), getString(R.string.app_name)),
							Toast.LENGTH_LONG).show();
				}
				return;
			}
		}
	}

	/*Asigna las acciones a ejecutar al clickear sobre los elementos del interactivo*/
	private void loadEventsInteractivo(final InteractivoVerticalFragment fragment) {

		// Only video, image and YouTube clicks act; the remaining callbacks are ignored or only
		// logged.
		final com.ralvirix.interactivo_v2.Callback callback = new com.ralvirix.interactivo_v2.Callback() {
			@Override
			public void onPostClick(View v, HistoryItem<PostModel> post) {

			}

			@Override
			public void onPost2Click(View v, HistoryItem<Post2Model> post) {

			}

			@Override
			public void onInfoUserClick(View v, UserData userData) {

			}

			@Override
			public void onCommentClick(View v, String id, HistoryItem historyItem) {

			}

			@Override
			public void onShareClick(View v, HistoryItem historyItem, String postID) {

			}

			@Override
			public void onDislikeClick(View v, HistoryItem historyItem) {

			}

			@Override
			public void onLikClick(View v, HistoryItem historyItem) {

			}

			@Override
			public void onUndoLikeClick(View v, HistoryItem historyItem) {

			}

			@Override
			public void onVideoClick(View v, HistoryItem<VideoModel> historyItem) {
				// Videos open in any app that handles video MIME types.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(historyItem.data.video), "video/*");

				startActivity(intent);
			}

			@Override
			public void onDenunciaClick(View v, String historyItemId) {

			}

			@Override
			public void onImageClick(View v, final HistoryItem<ImageModel> historyItem) {

				showImagesZoom(new ArrayList<String>() {{
					// Images zoom at the medium size, with an OpenCard_Image event keyed by the
					// item id.
					add(historyItem.data.base.getURL("medium"));
				}},"OpenCard_Image",historyItem.id);
			}

			@Override
			public void onInstagramImageClick(View v, HistoryItem<InstagramModel> historyItem) {

			}

			@Override
			public void onInstagramLikeClick(HistoryItem<InstagramModel> historyItem) {
				Log.e("INSTAGRAM", "LIKE MAIN");
			}

			@Override
			public void onInstagramCommentClick(HistoryItem<InstagramModel> historyItem) {

			}

			@Override
			public void onInstagramClickVideo(String videoUrl) {

			}

			@Override
			public void onClickLinkHtml(String url) {

			}

			@Override
			public void onYoutubeClick(android.view.View v, final HistoryItem<YoutubeModel> historyItem, String url) {
				playYoutubeVideo(url);
			}

			@Override
			public void onCallToActionDeeplink(String deepLink) {

			}

			@Override
			public void onAudioPlayClick(View view, String url) {

			}

			@Override
			public void onAudioPauseClick(View view, String url) {

			}
		};

		fragment.setGeneralCallback(callback);

		// Tweet images zoom with an OpenCard_Twitter event. Hashtag taps open the tweet composer
		// and send a Tweet Action event.
		fragment.setTweetActionCallback(new TweetActionCallback() {
			@Override
			public void onTweetImageClick(View v, final String url, final HistoryItem<TweetActionModel> historyItem) {

				showImagesZoom(new ArrayList<String>() {{
					add(url);
				}},"OpenCard_Twitter",historyItem.id);
			}

			@Override
			public void onHashTagClick(View v, final HistoryItem<TweetActionModel> historyItem) {
				sendTweetAction(historyItem);
				IamatApplication.sendEvent("Participation","Tweet Action",historyItem.id);
			}
		});

		fragment.setFeaturedItemCallback(new FeaturedItemCallback() {

			// Retweet, reply and favourite follow one pattern. Success shows a toast, and an API
			// failure shows a snackbar offering Twitter login. An IllegalStateException from
			// getting the client is handled with the same snackbar.
			@Override
			public void retweetRequested(final Long id, final HistoryItem<FeaturedItemModel> historyItem) {
				try {
					Twitter.getApiClient().getStatusesService().retweet(id, false, new com.twitter.sdk.android.core.Callback<Tweet>() {
						@Override
						public void success(Result<Tweet> result) {
							Toast.makeText(MainActivity.this, R.string.enviado_exito, Toast.LENGTH_LONG).show();
							IamatApplication.sendEvent("Social","ReTweets",historyItem.id);
						}

						@Override
						public void failure(TwitterException e) {
							Log.e("interactivo", "retweet", e);
							if (e instanceof TwitterApiException) {
								Snackbar.make(toolbar, R.string.login_with_twitter, Snackbar.LENGTH_LONG)
										.setAction(R.string.log_in, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Navigator.getInstance().showLogin(MainActivity.this, mAtcodeName);
											}
										})
										.show();
							}
						}
					});

				} catch (IllegalStateException ex) {
					Snackbar.make(toolbar, R.string.login_with_twitter, Snackbar.LENGTH_LONG)
							.setAction(R.string.log_in, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Navigator.getInstance().showLogin(MainActivity.this, mAtcodeName);
								}
							})
							.show();
				}

			}

			@Override
			public void replyRequested(final Long id, String name, final HistoryItem<FeaturedItemModel> historyItem) {

				try {
					// The reply posts name as the status text and id as the in-reply-to status;
					// the other optional update fields are null.
					Twitter.getApiClient().getStatusesService().update(name, id,null,null,null,null,null,null, new com.twitter.sdk.android.core.Callback<Tweet>() {
						@Override
						public void success(Result<Tweet> result) {
							Toast.makeText(MainActivity.this, R.string.enviado_exito, Toast.LENGTH_LONG).show();
						}

						@Override
						public void failure(TwitterException e) {
							Log.e("interactivo", "reply", e);
							if (e instanceof TwitterApiException) {
								Snackbar.make(toolbar, R.string.login_with_twitter, Snackbar.LENGTH_LONG)
										.setAction(R.string.log_in, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Navigator.getInstance().showLogin(MainActivity.this, mAtcodeName);
											}
										})
										.show();
							}
						}
					});
				} catch (IllegalStateException ex) {
					Log.e("interactivo","reply",ex);
					Snackbar.make(toolbar, R.string.login_with_twitter, Snackbar.LENGTH_LONG)
							.setAction(R.string.log_in, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Navigator.getInstance().showLogin(MainActivity.this, mAtcodeName);
								}
							})
							.show();
				}

			}

			@Override
			public void favRequested(Long id, final HistoryItem<FeaturedItemModel> historyItem) {
				try {
					Twitter.getApiClient().getFavoriteService().create(id, false, new com.twitter.sdk.android.core.Callback<Tweet>() {
						@Override
						public void success(Result<Tweet> result) {
							Toast.makeText(MainActivity.this, R.string.agregado_favorito, Toast.LENGTH_LONG).show();
						}

						@Override
						public void failure(TwitterException e) {
							Log.e("interactivo", "fav", e);
							if (e instanceof TwitterApiException) {
								Snackbar.make(toolbar, R.string.login_with_twitter, Snackbar.LENGTH_LONG)
										.setAction(R.string.log_in, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Navigator.getInstance().showLogin(MainActivity.this, mAtcodeName);
											}
										})
										.show();
							}
						}
					});
				} catch (IllegalStateException ex) {
					Log.e("interactivo", "fav", ex);
					Snackbar.make(toolbar, R.string.login_with_twitter, Snackbar.LENGTH_LONG)
							.setAction(R.string.log_in, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Navigator.getInstance().showLogin(MainActivity.this, mAtcodeName);
								}
							})
							.show();
				}
			}

			@Override
			public void imageOnClick(View v, final String gifOrImageUrl, final HistoryItem<FeaturedItemModel> historyItem) {
				showImagesZoom(new ArrayList<String>() {{
					add(gifOrImageUrl);
				}},"OpenCard_Image",historyItem.id);
			}

			@Override
			public void videoOnClick(View v, FeaturedItemModel.TweetVideo videoLink, HistoryItem<FeaturedItemModel> historyItem) {

			}
		});

	}

	/**
	 * Opens a post dialog prefilled with the item's tweet text. On confirm it posts the edited
	 * text and then, without waiting for the tweet result, sends tweet_action_done with the item's
	 * action id over the socket.
	 */
	private void sendTweetAction(final HistoryItem<TweetActionModel> historyItem) {
		PostDialog dialog = new PostDialog(MainActivity.this, getString(R.string.share_twitter), historyItem.data.tweet, null, R.drawable.sharetw, new PostDialog.PostDialogCallBack() {
			@Override
			public void onFinishEditDialog(final String inputText, final String url) {

				try {
					Twitter.getApiClient().getStatusesService()
							.update(inputText,null,null,null,null,null,null,null, new com.twitter.sdk.android.core.Callback<Tweet>() {
								@Override
								public void success(Result<Tweet> result) {
									Toast.makeText(MainActivity.this, R.string.enviado_exito, Toast.LENGTH_LONG).show();
								}

								@Override
								public void failure(TwitterException e) {
									Log.e("interactivo", "reply", e);
								}
							});
				} catch (IllegalStateException ex) {
					Toast.makeText(MainActivity.this, R.string.login_with_twitter, Toast.LENGTH_SHORT).show();
				}

				JSONObject action = new JSONObject();

				try {
					action.put("id", historyItem.data.actionId);

					SocketSingleton.getInstance(mAtcodeName).sendOrder("tweet_action_done", action.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});

		dialog.show();
	}

	private void checkInterneteConnection(){

	}

	/**
	 * Required by View.OnClickListener; the activity handles no clicks of its own here.
	 */
	@Override
	public void onClick(View v) {

	}
}
