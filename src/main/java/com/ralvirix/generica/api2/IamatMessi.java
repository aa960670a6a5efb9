/*
 * Gives the app one entry point for talking to the server and for a few user values kept on the
 * device. A lazily created singleton fixes a static user agent and API key, then obtains
 * MessiApi2Repository, whose Retrofit service performs each HTTP call. Each call is subscribed on
 * the shared default scheduler, and its Result is handed to a callback on the Android main thread.
 * Metadata responses also push each atcode's server version and social-login flag into
 * AtcodeRepository, and cache the returned user, before the callback runs. Cookies and the
 * selected language live in MessiApiDataStore, while the list of followed ids is kept in
 * UserSettingsRepository without any request.
 */
package com.ralvirix.generica.api2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvirix.bouncer.RxSubscriberSchedulerManager;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.Atcode;
import com.ralvirix.core.models.IamatUser;
import com.ralvirix.core.models.InfoIamatUser;
import com.ralvirix.core.models.Metadata;
import com.ralvirix.core.models.UserData;
import com.ralvirix.core.repository.AtcodeRepository;
import com.ralvirix.core.repository.UserDataRepository;
import com.ralvirix.core.repository.UserSettingsRepository;
import com.ralvirix.generica.util.FirebaseSubscribeRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.adapter.rxjava.Result;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/*
 * Messi is the evolution Iamat app exchange data with the server
 * */
public class IamatMessi {
    /**
     * Path segment placed into the settings PATCH URL; updateUserSettings and deleteUserSettings
     * each pass one of these two values.
     */
    private static String DELETE_ACTION = "delete";
    private static String UPDATE_ACTION = "update";

    /**
     * Context captured when the singleton is first built; setLanguage uses it to write the
     * language preference.
     */
    private Context context;

    private MessiApi2Repository repository;
    /**
     * Single shared instance; getInstance builds a new one after setLanguage sets this to null.
     */
    private @SuppressLint("StaticFieldLeak")
    static IamatMessi instance;


    /*maybe save this in a local data store*/
    private static String mUserAgent = null;
    /**
     * Both values are static, so every instance shares them and the static getters can read them
     * without an instance.
     */
    private static String mApiKey = null;

    /**
     * Lazy, unsynchronized creation: the instance keeps the Context from the call that created it,
     * and contexts passed on later calls are ignored until the instance is cleared.
     */
    public static IamatMessi getInstance(Context context) {
        if (instance == null) {
            instance = new IamatMessi(context);
        }
        return instance;
    }

    /**
     * Method for setup initial tokens
     * @param userAgent
     * @param apiKey
     */
    public static void initIamat(String userAgent, String apiKey) {
        mUserAgent = userAgent;
        mApiKey = apiKey;
    }

    /**
     * Callback contracts for atcode, registration and metadata results; the first two reuse
     * Iamat's error callback, while MetadataCallback uses the private CallbackError below, which
     * declares the same OnError signature.
     */
    public interface AtcodeCallback extends Iamat.CallbackError {
        void OnGetAtcodeSuccess(Atcode atcode);
    }

    public interface RegisterUserCallback extends Iamat.CallbackError {
        void OnRegisterUser(IamatUser user);
    }

    public interface MetadataCallback extends CallbackError {
        void OnGetMetadataSuccess(Metadata metadata);
    }

    private interface CallbackError {
        void OnError(Exception error);
    }


    /**
     * Method for delete cookies assigned to user
     * @param context
     */
    public static void clearCookies(Context context) {
        // Empties the persistent cookie store behind the shared HTTP client, so later requests go
        // out without the stored session cookies.
        MessiApiDataStore.getInstance(context).clearCookies();
    }

    /**
     * Method for get cookies string assigned to user
     * @param context
     */
    public static String getCookieString(Context context) {
        // Returns the stored cookies as name=value pairs, each ended by ';', as built by
        // MessiApiDataStore.
        return MessiApiDataStore.getInstance(context).getCookieString();
    }

    /**
     * get userAgent
     * @return
     */
    public static String getUserAgent() {
        return mUserAgent;
    }

    /**
     * get userAgent
     * @return
     */
    public String getUserAgent2() {
        // Instance form of getUserAgent; both return the same static value.
        return mUserAgent;
    }

    /**
     * get apiKey
     * @return
     */
    public static String getApiKeyt() {
        return mApiKey;
    }


    /**
     * Builds a version suffix from the installed package: for package com.example.app, versionName
     * 1.2 and versionCode 12 it returns " - IamAtApp - com.example.app Version 1.2(12)". If the
     * package lookup fails, only the bare " - IamAtApp - " prefix is returned.
     */
    public static String getVersions(Context context) {

        String versions = " - IamAtApp - ";
        try {
            String pkgName = context.getPackageName();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            versions = " - IamAtApp - " + pInfo.packageName +" Version " + pInfo.versionName + "("+pInfo.versionCode+")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versions;
    }

    private String generateUserAgent(Context context) {
        // The platform's http.agent system property is the base, and the version suffix from
        // getVersions is appended to it.
        String userAgent = System.getProperty("http.agent").toString();
        userAgent = userAgent + getVersions(context);
        return userAgent;
    }



    private IamatMessi(Context context) {
        // These defaults replace any values given to initIamat
        mApiKey = "apiKey";
        mUserAgent = generateUserAgent(context);

        this.context = context;
        if (mUserAgent == null || mApiKey == null) {
            throw new RuntimeException("Need to set ApiKey and UserAgent with Iamat.initIamat(userAgent, apiKey)");
        }
        // The repository is fetched last; on first use it builds the shared Retrofit client from
        // this Context.
        repository = MessiApi2Repository.getInstance(context);
    }

    public UserData getUser(Context context) {
        // Same as calling the two-argument overload with withUserVarsMerged set to true.
        return UserDataRepository.getInstance().fromCache(context, true);
    }

    public UserData getUser(Context context, boolean withUserVarsMerged) {
        return UserDataRepository.getInstance().fromCache(context, withUserVarsMerged);
    }

    public void setUser(Context context, UserData user) {
        UserDataRepository.getInstance().setUserData(context, user);

    }

    public void logOut(Context context) {
         // Removes the cached user, then clears the cookies; both steps act on local storage only,
         // and no request is sent to the server.
         UserDataRepository.getInstance().removeUser(context);
         MessiApiDataStore.getInstance(context).clearCookies();
    }


    /**
     * Get Metadata by array of Atcodes
     * @param atcode
     */
    public void getMetadataByAtcode(Context context, final String atcode, final MetadataCallback callback){
        // The request is subscribed on the default scheduler from RxSubscriberSchedulerManager,
        // and the observer methods run on the main thread, so the callback may touch UI.
        // Retrofit's Result wraps HTTP and network failures, so those arrive in onNext; onError
        // only receives failures outside that wrapper.
        repository
                .service
                .getMetadataByAtcode(atcode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(RxSubscriberSchedulerManager.getInstance().defaultSubscribeScheduler())
                .subscribe(new Observer<Result<Metadata>>() {
                    // Nothing is done on completion; the callback fires only from onNext or
                    // onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null)
                            callback.OnError(new Exception(e));
                    }

                    @Override
                    public void onNext(Result<Metadata> result) {
                        // Only a non-error Result with status 200 counts as success; any other
                        // status, including other 2xx codes, takes the error branch.
                        if (!result.isError() && result.response().code() == 200) {
                            Metadata metadata = result.response().body();

                            // Each returned atcode's server version and required social-login flag
                            // are stored in AtcodeRepository before the callback runs, so code
                            // reacting to success already sees the updated values.
                            for (Metadata.Atcodes at : metadata.atcodes) {
                                AtcodeRepository.getInstance(at.atcode).setServerVersion(at.version);
                                Log.d("metadata", "set requiredSocialLogin");

                                AtcodeRepository.getInstance(at.atcode).setRequiredSocialLogin(at.requiredSocialLogin);
                            }

                            // The user data returned with the metadata replaces the cached user.
                            UserDataRepository.getInstance().setUserData(context,metadata.user.data);

                            //callback
                            if (callback != null) {
                                callback.OnGetMetadataSuccess(metadata);
                            }

                        }
                        else {
                            //callback error
                            if (callback != null) {
                                // A transport failure is wrapped as it is. A response other than
                                // 200 is reported with the response's toString text, unlike
                                // resolveOnNext, which reports only the status code.
                                if (result.isError()) {
                                    callback.OnError(new Exception(result.error()));
                                } else {
                                    callback.OnError(new Exception(result.response().toString()));
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Get Metadata by tags
     * @param tag
     */
    public void getMetadataByTag(Context context, final String tag, final MetadataCallback callback) {
        // Same flow as getMetadataByAtcode with the tag as the only request parameter: atcode
        // values and the user cache are updated before OnGetMetadataSuccess, and any response
        // other than 200 goes to OnError.
        repository.service
                .getMetadataByTag(tag)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(RxSubscriberSchedulerManager.getInstance().defaultSubscribeScheduler())
                .subscribe(new Observer<Result<Metadata>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null)
                            callback.OnError(new Exception(e));
                    }

                    @Override
                    public void onNext(Result<Metadata> result) {
                        if (!result.isError() && result.response().code() == 200) {
                            Metadata metadata = result.response().body();

                            for (Metadata.Atcodes atcodes : metadata.atcodes) {
                                AtcodeRepository.getInstance(atcodes.atcode).setServerVersion(atcodes.version);
                                Log.d("metadata", "set requiredSocialLogin");

                                AtcodeRepository.getInstance(atcodes.atcode).setRequiredSocialLogin(atcodes.requiredSocialLogin);
                            }

                            UserDataRepository.getInstance().setUserData(context,metadata.user.data);

                            //callback
                            if (callback != null) {
                                callback.OnGetMetadataSuccess(metadata);
                            }

                        }
                        else {
                            //callback error
                            if (callback != null) {
                                if (result.isError()) {
                                    callback.OnError(new Exception(result.error()));
                                } else {
                                    callback.OnError(new Exception(result.response().toString()));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Update single field in user custom attribute
     * @param data --> should be a valid Json object
     */
    public void postUserFields(String field, JsonElement data, final Callback<UserData> callback) {
        // Posts the given JSON element as the body for the custom field named in the path;
        // resolveOnNext passes the user data from the response to the callback.
        repository.service
                .postUserFields(field, data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(RxSubscriberSchedulerManager.getInstance().defaultSubscribeScheduler())
                .subscribe(new Observer<Result<UserData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null)
                            callback.failure(new Exception(e));
                    }

                    @Override
                    public void onNext(Result<UserData> result) {
                        resolveOnNext(result, callback);
                    }
                });
    }

    /**
     * Sends the settings map as a JSON object with the update action in the path;
     * deleteUserSettings sends the same kind of body with the delete action instead.
     */
    public void updateUserSettings(Map<String, ?> settings, String atcode, final Callback<UserData> callback) {
        repository.service
                .patchUserSettings(
                        createSettingsDataBody(settings),
                        UPDATE_ACTION,
                        atcode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(RxSubscriberSchedulerManager.getInstance().defaultSubscribeScheduler())
                .subscribe(new Observer<Result<UserData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null) callback.failure(new Exception(e));
                    }

                    @Override
                    public void onNext(Result<UserData> result) {
                        resolveOnNext(result, callback);
                    }
                });
    }

    /**
     * Even for deletion the map's values are encoded, so only entries whose values are Boolean,
     * String or Integer reach the server.
     */
    public void deleteUserSettings(Map<String, ?> settings, String atcode, final Callback<UserData> callback){
        repository.service
                .patchUserSettings(
                        createSettingsDataBody(settings),
                        DELETE_ACTION,
                        atcode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(RxSubscriberSchedulerManager.getInstance().defaultSubscribeScheduler())
                .subscribe(new Observer<Result<UserData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null) callback.failure(new Exception(e));
                    }

                    @Override
                    public void onNext(Result<UserData> result) {
                        resolveOnNext(result, callback);
                    }
                });
    }

    /**
     * Converts the map to a flat JSON object. Only Boolean, String and Integer values are copied;
     * others, such as Long, Double or null, are skipped with no error. For example {"push": true,
     * "count": 3L} yields {"push": true}, and an empty map yields {}.
     */
    private JsonObject createSettingsDataBody(Map<String, ?> settings){
        //create body request
        JsonObject settingsValues = new JsonObject();
        for (Map.Entry<String, ?> setting : settings.entrySet()) {
            if (setting.getValue() instanceof Boolean) {
                settingsValues.addProperty(setting.getKey(), (Boolean) setting.getValue());
            }
            if (setting.getValue() instanceof String) {
                settingsValues.addProperty(setting.getKey(), (String) setting.getValue());
            }
            if (setting.getValue() instanceof Integer) {
                settingsValues.addProperty(setting.getKey(), (Integer) setting.getValue());
            }
        }
        return settingsValues;
    }

    /**
     * Method for get user info
     * @param id
     * @param atcode
     * @param pointsType
     * @param callback
     */
    public void getUserInfo(String id, String atcode, String pointsType, final Callback<InfoIamatUser> callback) {
        // The id and atcode fill path segments, and pointsType becomes a query parameter.
        repository.service
                .getUserInfo(id, atcode, pointsType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(RxSubscriberSchedulerManager.getInstance().defaultSubscribeScheduler())
                .subscribe(new Observer<Result<InfoIamatUser>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null) callback.failure(new Exception(e));
                    }

                    @Override
                    public void onNext(Result<InfoIamatUser> result) {
                        resolveOnNext(result, callback);
                    }
                });
    }

    /**
     * Method for get basics info
     * @param atcode
     * @param callback
     */
    public void getContext(String atcode, final Callback<JsonElement> callback) {
        // Returns the raw JSON from the atcode's context endpoint; the body is not parsed into a
        // model.
        repository.service
                .getContext(atcode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(RxSubscriberSchedulerManager.getInstance().defaultSubscribeScheduler())
                .subscribe(new Observer<Result<JsonElement>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(callback != null) callback.failure(new Exception(e));
                    }

                    @Override
                    public void onNext(Result<JsonElement> result) {
                        resolveOnNext(result, callback);
                    }
                });
    }

    public void setLanguage(String language) {
        // Stores the language preference, which the client's interceptor reads for the
        // accept-language header of each request. The singleton is then dropped, so the next
        // getInstance builds a new one, while this object stays usable by code still holding it.
        MessiApiDataStore.setLanguage(context, language);
        instance = null;
    }

    public static String getLanguageSelected(Context context) {
        return MessiApiDataStore.getSelectedLanguage(context);
    }

    public static Locale getCurrentLocale(Context context) {
        // A stored "en-US" gives Locale("en", "US"), and "en" gives Locale("en", ""). For a value
        // such as "zh-Hans-CN" only the first two parts are used.
        String selectedLanguage = MessiApiDataStore.getSelectedLanguage(context);
        String country = selectedLanguage.split("-")[0];
        // a language without a region part has no second element
        String variant = selectedLanguage.split("-").length > 1 ? selectedLanguage.split("-")[1] : "";
        return new Locale(country, variant);
    }

    public void loadMetadata(String atcode, final Callback<JsonObject> callback) {
        // Fetches the atcode's meta tags as a raw JSON object.
        repository.service.loadMetaTags(atcode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(RxSubscriberSchedulerManager.getInstance().defaultSubscribeScheduler())
                .subscribe(new Observer<Result<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.failure(new Exception(e));
                        }
                    }

                    @Override
                    public void onNext(Result<JsonObject> result) {
                        resolveOnNext(result, callback);
                    }
                });
    }

    public void subscribeFirebaseNotification(String atcode, FirebaseSubscribeRequest topic, final Callback<JsonObject> callback) {
        // Posts the topic request to the atcode's notification subscribe endpoint; the unsubscribe
        // method below sends the same body with DELETE.
        repository.service.subscribeFirebaseNotification(atcode, topic)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(RxSubscriberSchedulerManager.getInstance().defaultSubscribeScheduler())
                .subscribe(new Observer<Result<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.failure(new Exception(e));
                        }
                    }

                    @Override
                    public void onNext(Result<JsonObject> result) {
                        resolveOnNext(result, callback);
                    }
                });
    }

    public void unsubscribeFirebaseNotification(String atcode, FirebaseSubscribeRequest topic, final Callback<JsonObject> callback) {
        repository.service.unsubscribeFirebaseNotification(atcode, topic)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(RxSubscriberSchedulerManager.getInstance().defaultSubscribeScheduler())
                .subscribe(new Observer<Result<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.failure(new Exception(e));
                        }
                    }

                    @Override
                    public void onNext(Result<JsonObject> result) {
                        resolveOnNext(result, callback);
                    }
                });
    }

    /**
     * Reads the "following" setting stored on the device for the atcode. A missing value, or one
     * that is not a JSON array, gives an empty list. Any exception, for example an element that
     * cannot be read as a string, also gives an empty list rather than a partial one. The result
     * is a new mutable ArrayList, which the save and remove methods modify.
     */
    public static List<String> getFollowingIds(Context context, String atcode){
        try {
            JsonElement following = UserSettingsRepository.getInstance().loadUserSettings(context, atcode, "following");
            ArrayList<String> ids = new ArrayList<>();
            if (following != null && following.isJsonArray()) {
                JsonArray jsonArray = following.getAsJsonArray();

                for (int i = 0; i < jsonArray.size(); i++) {
                    ids.add(jsonArray.get(i).getAsString());
                }
            }
            return ids;
        }
        catch(Exception ex){
            return new ArrayList<>();
        }
    }

    public static void saveFollowingId(Context context, String atcode, String id, Callback<List<String>> callback){
        List<String> followings = getFollowingIds(context, atcode);
        // At most 15 ids are kept. With 14 stored, the new id is added to make 15; with 15 stored,
        // the callback fails with "limit exceeded" and nothing is saved. Ids are not checked for
        // duplicates, so an id already present is appended again.
        if(followings.size() < 15) {
            followings.add(id);
            JsonArray jsonArray = new JsonArray();
            for (String s : followings)
                jsonArray.add(s);

            // The whole list is written back under the same key, replacing the previous array.
            UserSettingsRepository.getInstance().saveUserSettings(context,atcode, "following", jsonArray);
            if (callback != null) callback.success(followings);
        }
        else{
            if (callback != null) callback.failure(new Exception("limit exceeded"));
        }
    }

    public static void removeFollowId(Context context, String atcode, String id, Callback<List<String>> callback){
        List<String> followings = getFollowingIds(context, atcode);
        // List.remove(Object) drops only the first matching id. If the id is absent, the list is
        // unchanged but is still saved and reported as a success.
        followings.remove(id);
        JsonArray jsonArray = new JsonArray();
        for (String s : followings)
            jsonArray.add(s);

        UserSettingsRepository.getInstance().saveUserSettings(context,atcode, "following", jsonArray);
        if (callback != null) callback.success(followings);
    }

    /**
     * Shared by the requests that use the generic Callback: only a non-error Result with HTTP 200
     * passes its body to success, and everything else goes to setCallbackError. Raw types let one
     * method serve every model type, so the body type is not checked here.
     */
    private void resolveOnNext(Result result, Callback callback) {
        if (!result.isError() && result.response().code() == 200) {
            if (callback != null) {
                callback.success(result.response().body());
            }
        }
        else {
            setCallbackError(result, callback);
        }
    }

    /**
     * Failure messages: a transport error is wrapped directly; a response other than 200 uses its
     * status code as the message, such as "404"; with no response at all the message is "ERROR".
     */
    private void setCallbackError(Result result, Callback callback) {
        if (callback != null) {
            if (result.isError()) {
                callback.failure(new Exception(result.error()));
            } else {
                if (result.response() != null) {
                    callback.failure(new Exception(String.valueOf(result.response().code())));
                } else {
                    callback.failure(new Exception("ERROR"));
                }
            }
        }
    }
}
