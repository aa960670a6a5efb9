/*
 * Loads an atcode's configuration through Iamat, turns its menu into an ordered tab list, and
 * keeps a SocketSingleton connection for that atcode whose events it forwards to a
 * HomeDataListener. Construction starts everything: it configures the interstitial controller,
 * then requests the atcode info. The success callback fetches Facebook friends and posts their ids
 * to the server, builds the tabs, and opens the socket. Socket handlers wait for "Subscribed",
 * then sync time before the interactive event names are attached to historyCallback and an
 * optional trackingId is sent. The hosting screen calls onStop, onRestart and onDestroy to stop
 * and restart the socket under the currentView key.
 */
package com.ralvirix.generica.home;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.ralvirix.ads.presenter.InterstitialController;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.FriendsRequest;
import com.ralvirix.core.models.FriendsResponse;
import com.ralvirix.generica.R;
import com.ralvirix.generica.home.model.LikesEvent;
import com.ralvirix.generica.home.model.TabModel;
import com.ralvirix.socketIO.SocketSingleton;
import com.ralvirix.socketIO.SocketSingleton.EventReceivedCallback;
import com.ralvirix.socketIO.SyncTime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeViewModel {

    /**
     * Passed to onSocketReconnect in place of a real last timestamp whenever the socket reports a
     * reconnect.
     */
    private static final String DEFAULT_TIMESTAMP = "now";

    HomeDataListener homeDataListener;
    /**
     * Empty until the atcode info loads; generateTabsMenu replaces it with a new list rather than
     * adding to it.
     */
    List<TabModel> tabModelList;
    Context context;
    String atcodeName;
    private InterstitialController mInterstitialController;
    private String shareLink;
    /**
     * Identifier passed to the socket's start and stop calls, also included in log lines.
     */
    private String currentView;
    /**
     * Set by NotificarVieneDePush; when non-empty it is sent as a "stats" order each time a socket
     * sync finishes, including syncs after onRestart.
     */
    private String trackingId;

    /**
     * Event names attached to historyCallback after the sync; null until setupHistory runs, which
     * registerHistoryEvents treats as no events.
     */
    private String[] eventosDeInteractivo;

    /**
     * Shared receiver for every name in eventosDeInteractivo; it hands the raw payload string to
     * the listener unparsed.
     */
    protected EventReceivedCallback historyCallback = new EventReceivedCallback() {
        @Override
        public void onEventReceived(String args) {
            Log.d("BaseViewModel", "historyCallback: " + currentView + " - " + args);

            if (homeDataListener != null) {
                homeDataListener.onEventReceive(args);
            }
        }
    };


    /**
     * The atcode request starts inside the constructor, so results reach the listener passed here
     * asynchronously, possibly soon after construction.
     */
    public HomeViewModel(Context context, String atcodeName, String currentView, HomeDataListener homeDataListener) {
        this.context = context;
        this.atcodeName = atcodeName;
        this.homeDataListener = homeDataListener;
        tabModelList = new ArrayList<>();
        this.currentView = currentView;
        mInterstitialController = InterstitialController.getInstance(context);
        // The shared interstitial controller is configured for this atcode before any data is
        // requested.
        mInterstitialController.build(atcodeName);
        loadAtcodeInfo();
    }

    public void changeInteraction(){
        mInterstitialController.changeInteraction();
    }

    public String getShareLink() {
        return this.shareLink;
    }

    /**
     * On success, the order is: share link, friends, tabs, then the socket. On error only the
     * "connect" toast shows, so the tabs stay empty and no socket is opened.
     */
    private void loadAtcodeInfo() {
        Iamat.getInstance(context).getAtcodeInfo(context, atcodeName, new Iamat.AtcodeCallback() {
            @Override
            public void OnGetAtcodeSuccess(Atcode atcode) {
                // share_url is optional; without it shareLink stays null and getShareLink returns
                // null.
                if (atcode.config.has("share_url")) {
                    HomeViewModel.this.shareLink = atcode.config.get("share_url").getAsString();
                }

                getFriendsFacebook();
                generateTabsMenu(atcode);
                setupHistory();
            }

            @Override
            public void OnError(RetrofitError error) {
                Toast.makeText(context, R.string.conectate, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Keeps only menu items flagged include, in menu order, except that an item whose id matches
     * current_event is moved to index 0. Example: included items A, B, C with current_event "B"
     * give tabs B, A, C; with no match the order is unchanged. If two items matched, each insert
     * goes to index 0, so the later one would end up first.
     */
    private void generateTabsMenu(Atcode atcode) {
        List<TabModel> tabModels = new ArrayList<>();
        String current_event = atcode.current_event;
        for (final Atcode.MenuItem menuItem : atcode.menu) {
            if (menuItem.include) {
                TabModel tabModel = new TabModel();
                tabModel.factory(menuItem);
                // A null current_event matches no id, so the menu order is kept.
                if (menuItem.id.equals(current_event)) {
                    tabModels.add(0, tabModel);
                } else {
                    tabModels.add(tabModel);
                }
            }
        }
        this.tabModelList = tabModels;

        // onAtcodeInfoLoaded fires before onMenuGenerated, so the listener has the atcode before
        // it receives the tabs built from it.
        if (homeDataListener != null) {
            homeDataListener.onAtcodeInfoLoaded(atcode);
            homeDataListener.onMenuGenerated(tabModels);
        }
    }

    public List<TabModel> getTabModelList() {
        return tabModelList;
    }

    public TabModel getTabModelByPosition(int position) {
        // Before the menu loads the list is empty, so any position throws
        // IndexOutOfBoundsException.
        return tabModelList.get(position);
    }

    protected void setupHistory() {
        // The names are only stored here; they are registered later in registerHistoryEvents, once
        // the socket has subscribed and synced.
        eventosDeInteractivo = new String[]{"sh_text_command", "sh_img", "sh_poll2",
                "poll_answered_response2", "poll_final_response2", "sh_tweet_action", "sh_media",
                "sh_media_audio", "sh_html", "sh_featured_item", "sh_ad_img_link",
                "sh_ad_img_store", "sh_card_substitution", "sh_card_player",
                "sh_card_team", "sh_card_fans", "sh_card", "sh_card_match", "sh_ranking", "sh_post",
                "sh_featured_instagram"};
        connectToSocket(atcodeName);
    }

    /**
     * Registers all handlers first and calls start last, so they are in place before the
     * connection begins. onRestart calls this again, re-registering the same event names.
     */
    protected void connectToSocket(final String atcode) {
        SocketSingleton.getInstance(atcode).setEventReceiver("Subscribed", new EventReceivedCallback() {
            @Override
            public void onEventReceived(String args) {
                // SocketEvent: Subscribed
                SocketSingleton.getInstance(atcode).Sync(context, new SyncTime.SyncFinishedListener() {
                    @Override
                    public void OnSyncFinished() {
                        registerHistoryEvents(atcode);
                        Log.d("pushTrack", "trackingId "+trackingId);
                        if (trackingId != null && !trackingId.isEmpty()) {
                            JsonObject object = new JsonObject();
                            object.addProperty("trackingId", trackingId);
                            String jsonAsString = (new Gson()).toJson(object);
                            SocketSingleton.getInstance(atcode).sendOrder("stats", jsonAsString);
                        }
                    }
                });
            }
        });

        SocketSingleton.getInstance(atcode).setEventReceiver("SocketAlive", new EventReceivedCallback() {
            @Override
            public void onEventReceived(String args) {
                Log.d("BaseViewModel", "SocketAlive: " + currentView + " - " + args);
            }
        });

        SocketSingleton.getInstance(atcode).setEventReceiver("SocketReconnect", new EventReceivedCallback() {
            @Override
            public void onEventReceived(String args) {
                Log.d("HomeViewModel", "SocketReconnect: " + currentView + " - " + args);
                if (homeDataListener != null){
                    homeDataListener.onSocketReconnect(DEFAULT_TIMESTAMP);
                }
            }
        });

        SocketSingleton.getInstance(atcode).setEventReceiver("change_context", new EventReceivedCallback() {
            @Override
            public void onEventReceived(String args) {
                Log.d("BaseViewModel", "change_context: " + currentView + " - " + args);
                if (homeDataListener != null) {
                    homeDataListener.onChangeContext(args);
                }
            }
        });

        SocketSingleton.getInstance(atcode).setEventReceiver("new_like", new EventReceivedCallback() {
            @Override
            public void onEventReceived(String args) {
                Log.d("HomeViewModel", "new_like: " + currentView + " - " + args);
                if (homeDataListener != null) {
                    // The payload is a JSON object whose "args" member holds the likes data;
                    // new_like and like:undo parse it identically and both report through
                    // onLikesChanged.
                    JsonObject typeResponse = new GsonBuilder().create().fromJson(args, JsonObject.class);
                    LikesEvent likesEvent = new GsonBuilder().create().fromJson(typeResponse.getAsJsonObject("args"), LikesEvent.class);
                    homeDataListener.onLikesChanged(likesEvent);
                }
            }
        });
        SocketSingleton.getInstance(atcode).setEventReceiver("like:undo", new EventReceivedCallback() {
            @Override
            public void onEventReceived(String args) {
                Log.d("HomeViewModel", "like:undo: " + currentView + " - " + args);
                if (homeDataListener != null) {
                    JsonObject typeResponse = new GsonBuilder().create().fromJson(args, JsonObject.class);
                    LikesEvent likesEvent = new GsonBuilder().create().fromJson(typeResponse.getAsJsonObject("args"), LikesEvent.class);
                    homeDataListener.onLikesChanged(likesEvent);
                }
            }
        });


        // The host defaults to the app string resource; a non-empty value read from shared
        // preferences with "host" and "socket" overrides it.
        String basePath = context.getString(R.string.iamat_api_host);


        String basePathPref = Utilities.loadStringFromSharedPrefs(context, "host", "socket");
        if (basePathPref != null && !basePathPref.isEmpty()){
            basePath = basePathPref;
        }
        Log.d("EndpointSocket", ""+basePath);
        SocketSingleton.getInstance(atcode).start(currentView, basePath, IamatServerApi.getInstance().getCookieString(), "userAgent");
    }


    private void registerHistoryEvents(String atcode) {
        // Starting from an empty array makes the loop run zero times while eventosDeInteractivo is
        // still null.
        String[] eventos = new String[0];
        if (eventosDeInteractivo != null) {
            eventos = eventosDeInteractivo;
        }
        for (String evento : eventos) {
            Log.d("BaseViewModel", "registrando: " + currentView + " - " + evento);
            SocketSingleton.getInstance(atcode).setEventReceiver(evento, historyCallback);
        }
    }

    /**
     * Stops the socket for this view only; onRestart reconnects by re-running connectToSocket
     * without reloading the atcode info.
     */
    public void onStop() {
        Log.d("BaseViewModel", "Stop: " + currentView);
        SocketSingleton.getInstance(atcodeName).stop(currentView);
    }

    /**
     * If this runs before the atcode info has arrived, the socket starts while
     * eventosDeInteractivo is still null, so the sync registers no interactive events.
     */
    public void onRestart() {
        Log.d("BaseViewModel", "Restart: " + currentView);
        connectToSocket(atcodeName);
    }

    public void onDestroy() {
        Log.d("BaseViewModel", "onDestroy: " + currentView);
        SocketSingleton.getInstance(atcodeName).stop(currentView);
    }


    /**
     * With the Facebook SDK initialized, asks the Graph API for the stored user's friends and
     * posts their ids; otherwise it only initializes the SDK, and no friends are sent on that
     * call.
     */
    private void getFriendsFacebook() {
        if (FacebookSdk.isInitialized()) {
            // The user id comes from the atcode's shared preferences and forms the request path
            // /{id}/friends.
            String userFacebookId = Utilities.loadStringFromSharedPrefs(context, atcodeName, "userFacebookId");
            Log.d("GetFriendsFb", ""+userFacebookId);
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + userFacebookId + "/friends",
                    null,
                    HttpMethod.GET,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            if (response.getJSONObject()!=null) {
                                JSONArray jsonArray = response.getJSONObject().optJSONArray("data");
                                ArrayList<String> friends = new ArrayList<>();
                                // Each entry in "data" contributes its "id"; an entry that fails
                                // to read is logged and skipped, so the list can be shorter than
                                // the response.
                                for (int i = 0; i <jsonArray.length() ;i++) {
                                    try {
                                        Log.d("Friends", ""+jsonArray.get(i));
                                        friends.add(((JSONObject)jsonArray.get(i)).optString("id"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                sendFriends(friends);
                            }
                        }
                    }
            ).executeAsync();
        }else{
            FacebookSdk.sdkInitialize(context);
        }
    }

    /**
     * The result is only logged; nothing else in this class waits on it.
     */
    private void sendFriends(ArrayList<String> ids){
        FriendsRequest friendsRequest = new FriendsRequest(ids);
        IamatServerApi.getInstance().service.postFriends(atcodeName, friendsRequest, new Callback<FriendsResponse>() {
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
     * The id is sent only by syncs that finish after this call.
     */
    public void NotificarVieneDePush(String trackingId){
        this.trackingId = trackingId;
    }

    /**
     * Calls come from the atcode request, the socket handlers and historyCallback; each one is
     * skipped while the listener is null.
     */
    public interface HomeDataListener {
        void onAtcodeInfoLoaded(Atcode atcode);

        void onMenuGenerated(List<TabModel> tabModelList);

        void onEventReceive(String args);

        /**
         * This class always passes DEFAULT_TIMESTAMP here.
         */
        void onSocketReconnect(String lastTimeStamp);

        void onChangeContext(String args);

        void onLikesChanged(LikesEvent args);
    }
}
