/*
 * Serves as a singleton front end to a remote web API. Most methods forward their arguments to the
 * Retrofit service held by IamatServerApi and pass the caller's callback straight through. A few
 * methods also keep local state in step: they write user data through UserDataRepository, and
 * per-atcode server versions and social-login settings through AtcodeRepository. The metadata
 * calls fill AtcodeRepository. Later, getAtcodeInfo compares a cached atcode's version with that
 * stored server version to decide between the cache and a fresh fetch. The first getInstance call
 * runs the constructor, and only there is initHttps called with the user agent and key.
 */
package com.ralvirix.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.ISocialCredentials;
import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.models.InfoIamatUser;
import com.ralvirix.core.models.Metadata;
import com.ralvirix.core.models.SubscriptionsTokenRequest;
import com.ralvirix.core.models.UploadResponse;
import com.ralvirix.core.models.UserData;
import com.ralvirix.core.repository.AtcodeRepository;
import com.ralvirix.core.repository.UserDataRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Iamat {

    /**
     * Created lazily by getInstance and reused after that; the static fields below are shared by
     * all callers.
     */
    private static Iamat instance;
    private static String mUserAgent;
    private static String mApiKey;

    /**
     * Only the Context of the first call reaches the constructor. Later calls return the existing
     * instance and ignore their context argument.
     */
    public static Iamat getInstance(Context context){
        if(instance == null){
            instance = new Iamat(context);
        }
        return instance;
    }

    public static void initIamat(String userAgent, String apiKey){
        mUserAgent = userAgent;
        mApiKey = apiKey;
    }

    public static void clearCookies(){
        IamatServerApi.getInstance().clearCookies();
    }

    public static String getCookieString(){
        return IamatServerApi.getInstance().getCookieString();
    }

    public static String getUserAgent() {
        return mUserAgent;
    }

    public static String getApiKeyt() {
        return mApiKey;
    }

    /**
     * Builds the app part of the user agent from the installed package's info. For package com.x
     * with versionName "1.2" and versionCode 5 the result is " - IamAtApp - com.x Version 1.2(5)".
     * If the package is not found, the stack trace is printed and only the " - IamAtApp - " prefix
     * is returned.
     */
    public static String getVersions(Context context){
        String ver  = " - IamAtApp - ";
        try {
            String versionName;
            String pkg = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            ver =  ver + packageInfo.packageName + " Version " + versionName + "("+versionCode+")";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    /**
     * Appends the getVersions text to the platform's default HTTP agent string taken from the
     * http.agent system property.
     */
    private String generateUserAgent(Context context){
        return System.getProperty("http.agent").toString() + getVersions(context);
    }

    private Iamat(Context context){
        mApiKey = "apiKey";
        mUserAgent = generateUserAgent(context);
        if( mUserAgent == null || mApiKey == null){
            throw  new RuntimeException("Need to set ApiKey and UserAgent with Iamat.initIamat(userAgent, apiKey)");
        }
        // The HTTP client is set up here with the user agent and key assigned just above, so it
        // happens once per process, when the singleton is first built.
        IamatServerApi.getInstance().initHttps(context, mUserAgent,  mApiKey);

    }

    public UserData getUser(Context context){
        // Delegates with createGuestUser set to true, so this overload asks the repository to
        // create a guest user when none is cached.
        return getUser(context, true);
    }
    public UserData getUser(Context context, boolean createGuestUser){
        return UserDataRepository.getInstance().fromCache(context, createGuestUser);
    }
    public void setUser(Context context, UserData ud){
        UserDataRepository.getInstance().setUserData(context, ud);
    }
    /**
     * Clears the cached user first and then the session cookies, so both the local identity and
     * the server session are dropped.
     */
    public void logOut(Context context){
        UserDataRepository.getInstance().removeUser(context);
        IamatServerApi.getInstance().clearCookies();
    }


    /**
     * atcodes is passed unchanged as the atcodes parameter of the metadata request. The callback is
     * optional; a null callback is skipped.
     */
    public void getMetadataByAtcode(final Context context,String atcodes, final MetadataCallback callback ){

        IamatServerApi.getInstance().service.getMetadataByAtcodes(atcodes, new Callback<Metadata>() {
            @Override
            public void success(Metadata metadata, Response response) {
                // Stores each returned atcode's server version and social-login setting in that
                // atcode's repository. getAtcodeInfo later uses the stored version to decide
                // whether its cache is stale.
                for (Metadata.Atcodes atcodes : metadata.atcodes) {
                    AtcodeRepository.getInstance(atcodes.atcode).setServerVersion(atcodes.version);
                    Log.d("metadata", "set requiredSocialLogin");
                    AtcodeRepository.getInstance(atcodes.atcode).setRequiredSocialLogin(atcodes.requiredSocialLogin);
                }
                // The user data in the response replaces the cached user before the callback runs,
                // so the callback already sees the updated cache.
                UserDataRepository.getInstance().setUserData(context, metadata.user.data);

                if (callback!=null)
                    callback.OnGetMetadataSuccess(metadata);
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback!=null)
                    callback.OnError(error);
            }
        });

    }


    /**
     * Reads the value stored by the last metadata response that included this atcode.
     */
    public RequiredSocialLogin getRequiredSocialLogin(String atCode){
        return AtcodeRepository.getInstance(atCode).getRequiredSocialLogin(atCode);
    }

    /**
     * Works like getMetadataByAtcode, except that the atcodes are selected by tags. The same
     * repository updates happen before the optional callback.
     */
    public void getMetadataByTag(final Context context,String tags, final MetadataCallback callback ){
        IamatServerApi.getInstance().service.getMetadataByTag(tags, new Callback<Metadata>() {
            @Override
            public void success(Metadata metadata, Response response) {
                for (Metadata.Atcodes atcodes : metadata.atcodes) {
                    AtcodeRepository.getInstance(atcodes.atcode).setServerVersion(atcodes.version);
                    Log.d("metadata", "set requiredSocialLogin");
                    AtcodeRepository.getInstance(atcodes.atcode).setRequiredSocialLogin(atcodes.requiredSocialLogin);
                }
                UserDataRepository.getInstance().setUserData(context, metadata.user.data);

                if (callback!=null)
                    callback.OnGetMetadataSuccess(metadata);
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback!=null)
                    callback.OnError(error);
            }
        });

    }

    public void getAtcodeInfo(Context context, String atcode, final AtcodeCallback callback){
        Log.d("atcode", "getAtcodeInfo");
        Atcode rsp = AtcodeRepository.getInstance(atcode).fromCache(context);
        // A cached atcode is used only when its version is at least the server version last stored
        // by a metadata call. For example, cached version 3 with server version 4 goes to the API,
        // while 4 and 4 comes from the cache. A missing cache entry also goes to the API, and the
        // callback is passed along to the repository update.
        if (rsp == null || rsp.version < AtcodeRepository.getInstance(atcode).getServerVersion() ){
            Log.d("atcode", "from api");
            AtcodeRepository.getInstance(atcode).update(context,callback);
        }else if (callback!=null) {
            Log.d("atcode", "from cache");
            callback.OnGetAtcodeSuccess(rsp);
        }
    }

    public void registerUser(final Context context, ISocialCredentials socialCredentials, final RegisterUserCallback callback){

        IamatServerApi.getInstance().service.register(socialCredentials, new Callback<IamatUser>() {
            @Override
            public void success(IamatUser iamatUser, Response response) {
                // The registered user's data is cached before the callback is told, so code inside
                // OnRegisterUser can already read it through getUser.
                UserDataRepository.getInstance().setUserData(context,iamatUser.data);
                if (callback!=null) callback.OnRegisterUser(iamatUser);
            }

            @Override
            public void failure(RetrofitError error) {
                if (callback!=null) callback.OnError(error);

            }
        });
    }

    /**
     * Records the chosen team locally and then posts the atcode's full team map. The team id is
     * appended to the cached user's teams without checking whether it is already there. The local
     * cache is saved before the request, and the request result reaches only the caller's
     * callback.
     */
    public void teamSelected(Context context, Atcode atcode, String team, Callback<Response> callback){
        UserData userData = getUser(context);
        if(userData.teams == null){
            userData.teams = new ArrayList<>();
        }
        userData.teams.add(team);
        UserDataRepository.getInstance().setUserData(context, userData);
        JsonObject teams = new JsonObject();
        // Every team of the atcode gets an entry, and only the chosen one is true. Teams A, B, C
        // with team "B" give {"A":false,"B":true,"C":false}.
        for(Atcode.TeamItem teamItem : atcode.teams){
            boolean isTarget = (team.equals(teamItem._id));
            teams.addProperty(teamItem._id, isTarget);
        }
        IamatServerApi.getInstance().service.postUserTeams(atcode.name, teams, callback);
    }
    /**
     * Multi-team version of teamSelected: every id in teamIds is appended to the cached user's
     * teams, and the same map is posted.
     */
    public void teamsSelected(Context context, Atcode atcode, ArrayList<String> teamIds, Callback<Response> callback){
        UserData userData = getUser(context);
        if(userData.teams == null){
            userData.teams = new ArrayList<>();
        }
        userData.teams.addAll(teamIds);
        UserDataRepository.getInstance().setUserData(context, userData);
        JsonObject teams = new JsonObject();
        // All teams are first set to false, and then the second loop overwrites the selected ids
        // with true, so the order of the two loops matters. Teams A, B, C with teamIds [A, C] give
        // {"A":true,"B":false,"C":true}. An id that is not among the atcode's teams is still added
        // as true.
        for(Atcode.TeamItem teamItem : atcode.teams){
            teams.addProperty(teamItem._id, false);
        }
        for(String teamId : teamIds){
            teams.addProperty(teamId, true);
        }
        IamatServerApi.getInstance().service.postUserTeams(atcode.name, teams, callback);
    }

    public void getLikes(String atcode, String type, List<String> ids, Callback<LikeResponse> callback){
        // Ids are sent as one comma-separated value: ["a","b"] becomes "a,b", and an empty
        // list becomes "".
        String joinedIds = TextUtils.join(",", ids);

        IamatServerApi.getInstance().service.getLikes(atcode, type, joinedIds, callback);
    }

    public void getComments(String atCode,  String type, String parentId, Callback<CommentResponse> callback){
        IamatServerApi.getInstance().service.getComments(atCode, type, parentId, callback);
    }

    public void getCommentsByPage(String atCode,  String type, String parentId, int page, Callback<CommentResponse> callback){
        IamatServerApi.getInstance().service.getCommentsByPage(atCode, type, parentId, page, callback);
    }

    public void getCommentsCount(String atcode, String type, String parentId, Callback<CommentCountResponse> callback){
        IamatServerApi.getInstance().service.getCommentsCount(atcode, type, parentId, callback);
    }

    public void postComment(String atCode, String type, String parentId, CommentPost commentPost, Callback<CommentResponse.Comment> callback){
        IamatServerApi.getInstance().service.postComment(atCode, type, parentId, commentPost, callback);
    }

    public void postReply(String atCode, String type, String parentId, String commentID, CommentPost commentPost, Callback<CommentResponse.Comment> callback){
        IamatServerApi.getInstance().service.postReply(atCode, type, parentId, commentID, commentPost, callback);
    }

    /**
     * A true value maps to a "like" post and a false value to a "dislike" post, both through the
     * same postLike endpoint.
     */
    @Deprecated
    public void putLike(String atCode, boolean val, String type, String id, Callback<LikePutResponse> callback) {
        if(val){
            like(atCode, type, id, callback);
        }else{
            dislike(atCode, type, id, callback);
        }
    }

    /**
     * The only difference between like and dislike is the string inside the LikePost body.
     */
    public void like(String atCode, String type, String id, Callback<LikePutResponse> callback) {
        LikePost post = new LikePost("like");
        IamatServerApi.getInstance().service.postLike(atCode, type, id,  post, callback);
    }

    @Deprecated
    public void dislike(String atCode, String type, String id, Callback<LikePutResponse> callback) {
        LikePost post = new LikePost("dislike");
        IamatServerApi.getInstance().service.postLike(atCode, type, id,  post, callback);
    }

    public void getUploads(String atCode, Callback<UploadResponse> callback) {
        IamatServerApi.getInstance().service.getUploads(atCode, callback);
    }

    /**
     * Sends newData as the new value of the named user field. The callback receives the user data
     * returned by the server.
     */
    public void postUserFields(String field, JsonElement newData, Callback<UserData> callback){
        IamatServerApi.getInstance().service.postUserFields(field, newData, callback);
    }


    /**
     * A null like returns at once, with no local change and no request.
     */
    public void putUserLike(final Context context, String like){
        if(like == null){
            return;
        }
        UserData userData = getUser(context);
        JsonArray likes = new JsonArray();
        // Uses the cached "user_likes" array when it exists, otherwise a new one. If custom is
        // null, a new object is created so the array can be stored.
        if (userData.custom != null){
            if(userData.custom.has("user_likes")){
                likes = userData.custom.getAsJsonArray("user_likes");
            }
        }else{
            userData.custom = new JsonObject();
        }
        // The value is appended even if it is already in the array. For example, ["x"] plus "y"
        // becomes ["x","y"], and the whole array is then sent, not just the new entry.
        likes.add(new JsonPrimitive(like));
        userData.custom.add("user_likes", likes);
        // The local cache is updated before the request. On success the server's user data
        // replaces it. On failure the error is only logged and the local change stays.
        UserDataRepository.getInstance().setUserData(context, userData);

        postUserFields("user_likes", likes, new Callback<UserData>() {
            @Override
            public void success(UserData userData, Response response) {
                UserDataRepository.getInstance().setUserData(context, userData);
            }
            @Override
            public void failure(RetrofitError error) {
                Log.e("RegistroActivity", error.getMessage(), error);
            }
        });
    }

    /**
     * Removes only the first array entry equal to like, and only then saves and posts the
     * shortened array. With no custom object, no "user_likes" key, or no match, nothing changes
     * and no request is sent.
     */
    public void deleteUserLike(final Context context, String like){
        UserData userData = getUser(context);
        if (userData.custom == null ) return;
        if(userData.custom.has("user_likes")){
            JsonArray likes = userData.custom.getAsJsonArray("user_likes");
            for (int i=0; i<likes.size(); ++i) {
                // Each entry is read as a string for the comparison. For example, ["a","b","a"]
                // with "a" becomes ["b","a"], and the return below stops the loop after that first
                // removal.
                if (likes.get(i).getAsString().equals(like)) {
                    likes.remove(i);
                    userData.custom.add("user_likes", likes);
                    UserDataRepository.getInstance().setUserData(context, userData);
                    postUserFields("user_likes", likes, new Callback<UserData>() {
                        @Override
                        public void success(UserData userData, Response response) {
                            UserDataRepository.getInstance().setUserData(context, userData);
                        }
                        @Override
                        public void failure(RetrofitError error) {
                            Log.e("RegistroActivity", error.getMessage(), error);
                        }
                    });
                    return;
                }
            }
        }
    }


    /**** OBTENER CONTENIDOS Y MEDIAS *****/

    public void getMedias(String atCode, String hashtag, Callback<JsonArray> callback){
        // The media and history methods below forward directly to the service and pass the
        // caller's callback through unchanged.
        IamatServerApi.getInstance().service.getMedias(atCode, hashtag, callback);
    }
    public void getMedia(String atCode, String mediaID, Callback<JsonArray> callback){
        IamatServerApi.getInstance().service.getMedia(atCode, mediaID, callback);
    }
    public void getMediaById(String atCode, String id, Callback<JsonObject> callback){
        IamatServerApi.getInstance().service.getMediaById(atCode, id, callback);
    }
    public void postHistoryItem(String atCode, JsonObject postData, Callback<JsonObject> callback){
        IamatServerApi.getInstance().service.postHistoryItem(atCode, postData, callback);
    }
    public void deleteHistoryItem(String atCode, String id, Callback<Response> callback){
        IamatServerApi.getInstance().service.deleteHistoryItem(atCode, id, callback);
    }

    /**
     * The username and password are passed as given to the service call.
     */
    public void getUserInfo(String atcode, String username, String password, Callback<InfoIamatUser> callback){
        IamatServerApi.getInstance().service.getUserInfo(atcode, username, password, callback);
    }

    public void getContext(String atCode, final Callback<JsonElement> callback){
        IamatServerApi.getInstance().service.getContext(atCode, callback);
    }

    /**
     * The raw response may be a single JSON object or an array. This wrapper always hands the
     * caller a JsonArray.
     */
    public void getMediaByTag(String atCode, String type, String tags,  final Callback<JsonArray> callback ){

        IamatServerApi.getInstance().service.getMediaByTags(atCode, type, tags ,
                new Callback<JsonElement>() {

                    @Override
                    public void success(JsonElement o, Response response) {
                        // With a null callback the request is still sent, and its result is
                        // dropped.
                        if (callback!= null){
                            // A non-object element is converted with Gson into a JsonArray as is.
                            // An object such as {"id":1} is wrapped into a one-element array
                            // [{"id":1}].
                            if (!o.isJsonObject()){
                                JsonArray array = (new Gson()).fromJson(o, JsonArray.class);
                                callback.success(array, response);
                            }else{
                                JsonArray array = new JsonArray();
                                JsonObject object = (new Gson()).fromJson(o, JsonObject.class);
                                array.add(object);
                                callback.success(array, response);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if(callback != null){
                            callback.failure(error);
                        }
                    }
                }
        );

    }

    public void getUserStatus(String atCode, String username, String password, Callback<JsonElement> callback){
        IamatServerApi.getInstance().service.getUserStatus(atCode, username, password, callback);
    }

    public void deleteLike(String atCode, String type, String id , Callback<LikeDeleteResponse> callback ){
        IamatServerApi.getInstance().service.deleteLike(atCode, type, id, callback);
    }

    public void getSubscriptionsToken(String atCode, String userId, String deviceId, Callback<JsonObject> callback){
        IamatServerApi.getInstance().service.getSubscriptionToken(atCode, userId, deviceId, callback);
    }

    public void postSubscriptionsToken(String atCode, String userId, SubscriptionsTokenRequest body, Callback<Response> callback){
        IamatServerApi.getInstance().service.postSubscriptionsToken(atCode, userId, body, callback);
    }

    public void deleteSubscriptionsToken(String atCode, String userId, Callback<Response> callback){
        IamatServerApi.getInstance().service.deleteSubscriptionsToken(atCode, userId, callback);
    }

    /**
     * Overload that also takes a tokenId and calls the matching three-id service method.
     */
    public void deleteSubscriptionsToken(String atCode, String userID, String tokenId, Callback<Response> callback){
        IamatServerApi.getInstance().service.deleteSubscriptionsToken(atCode, userID, tokenId, callback);
    }

    /**
     * limit, filterId and filterBy are passed unchanged to the history request.
     */
    public void getHistory(String atCode, int limit, String filterId, String filterBy ,Callback<JsonObject> callback){
        IamatServerApi.getInstance().service.getHistory(atCode, limit, filterId, filterBy, callback);
    }

    /**
     * Shared error method for the callback interfaces below. Each of them adds one success method,
     * which this class calls only when the callback is not null.
     */
    public interface CallbackError{
        public void OnError(RetrofitError e);
    }

    public interface AtcodeCallback extends CallbackError{
        public void OnGetAtcodeSuccess(Atcode atcode);
    }

    public interface RegisterUserCallback extends CallbackError{
        public void OnRegisterUser(IamatUser iamatUser);
    }

    public interface MetadataCallback extends CallbackError{
        public void OnGetMetadataSuccess(Metadata g);
    }



}
