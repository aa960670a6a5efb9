/*
 * Builds one process-wide client for the Iamat service in two forms. The first is a Retrofit
 * interface whose calls carry the user agent and API key headers. The second is a plain GET helper
 * that runs on a thread pool and answers on the main thread. initHttps must run once before either
 * is used: it sets the context, headers, cookie manager and service, so before it the service is
 * null and getBaseUrl has no context to read prefs with. The GET helper takes its cookies from the
 * manager that initHttps installs as the process default.
 */
package com.ralvirix.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.AttendeeList;
import com.ralvirix.core.models.ChatMessage;
import com.ralvirix.core.models.EmailPost;
import com.ralvirix.core.models.FeedbackPost;
import com.ralvirix.core.models.FriendsRequest;
import com.ralvirix.core.models.FriendsResponse;
import com.ralvirix.core.models.ISocialCredentials;
import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.models.InfoIamatUser;
import com.ralvirix.core.models.Metadata;
import com.ralvirix.core.models.PointsResponse;
import com.ralvirix.core.models.RankingResponse;
import com.ralvirix.core.models.SubscriptionsTokenRequest;
import com.ralvirix.core.models.UploadResponse;
import com.ralvirix.core.models.UserData;
import com.ralvirix.core.models.UserSettingsRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit.Callback;
import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Holds the client of the Iamat REST service. The host is the "rest" entry that the bouncer keeps
 * in the "host" prefs, read on every request; the session cookies persist between runs.
 */
public class IamatServerApi {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static IamatServerApi instance;

    /**
     * Null until initHttps builds it.
     */
    public IamatService service;

    /**
     * Set by initHttps; until then clearCookies does nothing and getCookieString returns "".
     */
    private CookieManager cookieManager;
    /**
     * The application context, so this long-lived singleton does not hold on to an activity.
     */
    private Context mContext;
    private String mUserAgent;
    private String mApiKey;
    /**
     * Runs each get() on a pool thread; a cached pool creates threads as needed and reuses idle
     * ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so get() handlers run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IamatServerApi getInstance() {
        if (instance == null) {
            instance = new IamatServerApi();
        }
        return instance;
    }

    private IamatServerApi() {
    }

    /**
     * Calling this again replaces the cookie manager and the service. The new store shares the
     * same in-memory cookies, because stores of one prefs file are shared.
     */
    public void initHttps(Context context, final String userAgent, final String apiKey) {
        mContext = context.getApplicationContext();
        mUserAgent = userAgent;
        mApiKey = apiKey;
        // ACCEPT_ALL keeps every cookie a server sets, whatever its domain.
        cookieManager = new CookieManager(new PersistentCookieStore(mContext), CookiePolicy.ACCEPT_ALL);
        // Installed as the process default, so HttpURLConnection requests, including those made by
        // get(), send and store cookies through it.
        CookieHandler.setDefault(cookieManager);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        return getBaseUrl();
                    }

                    @Override
                    public String getName() {
                        return "rest";
                    }
                })
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Runs for every Retrofit call and adds the same two headers that get()
                        // sets by hand on its own connections.
                        request.addHeader("User-Agent", mUserAgent);
                        request.addHeader("apikey", mApiKey);
                    }
                })
                .build();
        service = restAdapter.create(IamatService.class);
    }

    /**
     * Before the bouncer has answered (the legacy splash does not ask it) the app's own API host,
     * as the socket does.
     */
    private String getBaseUrl() {
        // Null when the key was never saved, and an empty string is treated the same way, so both
        // fall back to the bundled host.
        String rest = Utilities.loadStringFromSharedPrefs(mContext, "host", "rest");
        return rest == null || rest.isEmpty() ? mContext.getString(com.ralvirix.messi.R.string.iamat_api_host) : rest;
    }

    public void clearCookies() {
        if (cookieManager != null) {
            cookieManager.getCookieStore().removeAll();
        }
    }

    /**
     * The stored cookies as "name=value;" pairs, as the socket sends them.
     */
    public String getCookieString() {
        // Example: stored cookies sid=abc and lang=en give "sid=abc;lang=en;", with each pair
        // ending in a semicolon. No cookies give "".
        String cookiesString = "";
        if (cookieManager != null) {
            List<HttpCookie> cookies = cookieManager.getCookieStore().getCookies();
            for (HttpCookie cookie : cookies) {
                cookiesString = cookiesString + cookie.getName() + "=" + cookie.getValue() + ";";
            }
        }
        return cookiesString;
    }

    /**
     * GET of a path of the service, or of a full URL. The handler is called on the main thread.
     */
    public void get(final String endpoint, final HttpResponseHandlerInterface handler) {
        // The whole request runs off the caller's thread, and the result comes back through
        // mainHandler.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Throwable error = null;
                HttpURLConnection connection = null;
                InputStream in = null;
                try {
                    String url = endpoint;
                    // Anything starting with "http", including https URLs, is used exactly as
                    // given.
                    if (!endpoint.startsWith("http")) {
                        String base = getBaseUrl();
                        url = (base.endsWith("/") ? base : base + "/") + endpoint;
                    }
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Set by hand because these connections do not pass through the Retrofit
                    // interceptor.
                    connection.setRequestProperty("User-Agent", mUserAgent);
                    connection.setRequestProperty("apikey", mApiKey);
                    // getResponseCode sends the request. From 400 up, the body is read from the
                    // error stream, which can be null, so the read loop checks for null before
                    // each read.
                    int code = connection.getResponseCode();
                    in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    // Decoded as UTF-8 whatever charset the response declares.
                    body = out.toString("UTF-8");
                    // An error status still keeps the body it read, so onFailure receives both the
                    // server's text and an exception such as "HTTP 404".
                    if (code >= 400) {
                        error = new Exception("HTTP " + code);
                    }
                } catch (Exception e) {
                    // A failure before the body is read, such as a malformed URL or an IO error,
                    // leaves body null, so onFailure then gets null content.
                    error = e;
                } finally {
                    // The stream is closed and the connection dropped on success and failure
                    // alike.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Copied into finals for the posted Runnable; only failure decides which handler
                // method runs.
                final String content = body;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            handler.onSuccess(content);
                        } else {
                            handler.onFailure(content, failure);
                        }
                    }
                });
            }
        });
    }

    /**
     * Both methods run on the main thread. onSuccess gets the body of a status below 400.
     * onFailure gets the error body, or null when no body was read, together with the cause.
     */
    public interface HttpResponseHandlerInterface {
        void onSuccess(String content);

        void onFailure(String content, Throwable error);
    }

    public interface IamatService {

        @GET("/atcode/{atcode}")
        void getAtcodeInfo(@Path("atcode") String atcode, Callback<Atcode> callback);

        @GET("/metadata/atcodes/{atcodes}")
        void getMetadataByAtcodes(@Path("atcodes") String atcodes, Callback<Metadata> callback);

        @GET("/metadata/tag/{tag}")
        void getMetadataByTag(@Path("tag") String tag, Callback<Metadata> callback);

        @POST("/user/register")
        void register(@Body ISocialCredentials credentials, Callback<IamatUser> callback);

        @POST("/user/update/custom/{field}")
        void postUserFields(@Path("field") String field, @Body JsonElement data, Callback<UserData> callback);

        @POST("/user/update/teams/{atcode}")
        void postUserTeams(@Path("atcode") String atcode, @Body JsonObject teams, Callback<Response> callback);

        @GET("/user/atcode/{atcode}/settings/{key}")
        void getUserSettings(@Path("atcode") String atcode, @Path("key") String key, Callback<JsonElement> callback);

        @POST("/user/atcode/{atcode}/settings/{key}")
        void postUserSettings(@Path("atcode") String atcode, @Path("key") String key, @Body UserSettingsRequest request, Callback<Response> callback);

        @GET("/atcodes/{atcode}/context")
        void getContext(@Path("atcode") String atcode, Callback<JsonElement> callback);

        @GET("/atcodes/{atcode}/user/info")
        void getUserInfo(@Path("atcode") String atcode, @Query("user") String user, @Query("pass") String pass, Callback<InfoIamatUser> callback);

        @GET("/atcodes/{atcode}/user/status")
        void getUserStatus(@Path("atcode") String atcode, @Query("user") String user, @Query("pass") String pass, Callback<JsonElement> callback);

        @GET("/atcodes/{atcode}/likes/{type}/{ids}")
        void getLikes(@Path("atcode") String atcode, @Path("type") String type, @Path("ids") String ids, Callback<LikeResponse> callback);

        @POST("/atcodes/{atcode}/likes/{type}/{id}")
        void postLike(@Path("atcode") String atcode, @Path("type") String type, @Path("id") String id, @Body LikePost like, Callback<LikePutResponse> callback);

        @DELETE("/atcodes/{atcode}/likes/{type}/{id}")
        void deleteLike(@Path("atcode") String atcode, @Path("type") String type, @Path("id") String id, Callback<LikeDeleteResponse> callback);

        @GET("/atcodes/{atcode}/comments/{type}/{parentId}")
        void getComments(@Path("atcode") String atcode, @Path("type") String type, @Path("parentId") String parentId, Callback<CommentResponse> callback);

        /**
         * Same path as getComments, with a page query parameter added.
         */
        @GET("/atcodes/{atcode}/comments/{type}/{parentId}")
        void getCommentsByPage(@Path("atcode") String atcode, @Path("type") String type, @Path("parentId") String parentId, @Query("page") int page, Callback<CommentResponse> callback);

        /**
         * Counts for several parents in one call; parentIds fills a single path segment.
         */
        @GET("/atcodes/{atcode}/comments/{type}/{parentIds}/count")
        void getCommentsCount(@Path("atcode") String atcode, @Path("type") String type, @Path("parentIds") String parentIds, Callback<CommentCountResponse> callback);

        /**
         * Adds a top-level comment under parentId, while postReply adds one more segment so the
         * new comment goes under commentId.
         */
        @POST("/atcodes/{atcode}/comments/{type}/{parentId}")
        void postComment(@Path("atcode") String atcode, @Path("type") String type, @Path("parentId") String parentId, @Body CommentPost comment, Callback<CommentResponse.Comment> callback);

        @POST("/atcodes/{atcode}/comments/{type}/{parentId}/{commentId}")
        void postReply(@Path("atcode") String atcode, @Path("type") String type, @Path("parentId") String parentId, @Path("commentId") String commentId, @Body CommentPost comment, Callback<CommentResponse.Comment> callback);

        @GET("/atcodes/{atcode}/media/{id}")
        void getMediaById(@Path("atcode") String atcode, @Path("id") String id, Callback<JsonObject> callback);

        @GET("/atcodes/{atcode}/medias/{type}")
        void getMediaByTags(@Path("atcode") String atcode, @Path("type") String type, @Query("tags") String tags, Callback<JsonElement> callback);

        @GET("/atcodes/{atcode}/medias")
        void getMedias(@Path("atcode") String atcode, @Query("hashtag") String hashtag, Callback<JsonArray> callback);

        @GET("/atcodes/{atcode}/medias/id/{mediaId}")
        void getMedia(@Path("atcode") String atcode, @Path("mediaId") String mediaId, Callback<JsonArray> callback);

        @GET("/atcodes/{atcode}/uploads")
        void getUploads(@Path("atcode") String atcode, Callback<UploadResponse> callback);

        @POST("/atcode/{atcode}/history")
        void postHistoryItem(@Path("atcode") String atcode, @Body JsonObject item, Callback<JsonObject> callback);

        @DELETE("/atcode/{atcode}/history/{id}")
        void deleteHistoryItem(@Path("atcode") String atcode, @Path("id") String id, Callback<Response> callback);

        /**
         * limit is part of the path, while filterId and filterBy go as query parameters.
         */
        @GET("/atcode/{atcode}/history/till/now/{limit}")
        void getHistory(@Path("atcode") String atcode, @Path("limit") int limit, @Query("filterId") String filterId, @Query("filterBy") String filterBy, Callback<JsonObject> callback);

        @GET("/atcodes/{atcode}/subscriptions/{userId}/{deviceId}")
        void getSubscriptionToken(@Path("atcode") String atcode, @Path("userId") String userId, @Path("deviceId") String deviceId, Callback<JsonObject> callback);

        @POST("/atcodes/{atcode}/subscriptions/{userId}")
        void postSubscriptionsToken(@Path("atcode") String atcode, @Path("userId") String userId, @Body SubscriptionsTokenRequest body, Callback<Response> callback);

        /**
         * Two overloads share this path prefix: this one deletes at the user's path, and the next
         * one deletes at a single token id below it.
         */
        @DELETE("/atcodes/{atcode}/subscriptions/{userId}")
        void deleteSubscriptionsToken(@Path("atcode") String atcode, @Path("userId") String userId, Callback<Response> callback);

        @DELETE("/atcodes/{atcode}/subscriptions/{userId}/{tokenId}")
        void deleteSubscriptionsToken(@Path("atcode") String atcode, @Path("userId") String userId, @Path("tokenId") String tokenId, Callback<Response> callback);

        @POST("/atcodes/{atcode}/friends")
        void postFriends(@Path("atcode") String atcode, @Body FriendsRequest friends, Callback<FriendsResponse> callback);

        @POST("/atcodes/{atcode}/feedback")
        void userFeedback(@Path("atcode") String atcode, @Body FeedbackPost feedback, Callback<Response> callback);

        @POST("/atcodes/{atcode}/authorized")
        void isAuthorized(@Path("atcode") String atcode, @Body EmailPost email, Callback<Response> callback);

        @GET("/atcodes/{atcode}/points/{type}")
        void getPoints(@Path("atcode") String atcode, @Path("type") String type, Callback<PointsResponse> callback);

        @GET("/atcodes/{atcode}/ranking/{route}")
        void getRanking(@Path("atcode") String atcode, @Path("route") String route, Callback<RankingResponse> callback);

        /** The registered users of the atcode, each with its data (photo, company, likes...). */
        @GET("/atcodes/{atcode}/attendees")
        void getAttendees(@Path("atcode") String atcode, Callback<AttendeeList> callback);

        /** The chat messages of the atcode that the session's user sent or received. */
        @GET("/atcodes/{atcode}/chat/messages")
        void getMessages(@Path("atcode") String atcode, Callback<List<ChatMessage>> callback);
    }
}
