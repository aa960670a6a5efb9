/*
 * Stores per-atcode user settings as JSON strings under keys of the form settings:<key> in the
 * atcode's shared preferences file, and mirrors them to and from the server. saveUserSettings
 * writes locally first and then posts the value. updateUserSettings pulls the server value into
 * local storage and then notifies the single registered callback. loadUserSettings only reads
 * local storage. The instance is process-wide, so a callback set by one caller replaces any
 * earlier one.
 */
package com.ralvirix.core.repository;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.UserSettingsRequest;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserSettingsRepository {

    private static UserSettingsRepository instance;

    public static UserSettingsRepository getInstance() {
        if(instance == null) instance = new UserSettingsRepository();
        return instance;
    }

    private UserSettingsRepository() { }

    public void saveUserSettings(final Context context, final String atcode, final String key, final JsonElement json) {
        String data = new Gson().toJson(json);
        // The local write comes before the request, so loadUserSettings sees the new value right
        // away. Both post callbacks are empty, so the outcome of the post is not acted on.
        Utilities.saveStringToSharedPrefs(context, atcode, "settings:" + key, data);

        UserSettingsRequest userSettingsRequest = new UserSettingsRequest();
        userSettingsRequest.value = json;

        IamatServerApi.getInstance().service.postUserSettings(atcode, key, userSettingsRequest, new Callback<Response>() {
            @Override
            public void success(Response jsonElement, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public void updateUserSettings(final Context context, final String atcode, final String key) {
        IamatServerApi.getInstance().service.getUserSettings(atcode, key, new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {

                String data = new Gson().toJson(jsonElement);
                // The server's value replaces whatever is stored locally for this key, before the
                // callback runs.
                Utilities.saveStringToSharedPrefs(context, atcode, "settings:" + key, data);

                // On callback
                if(mUserSettingsCallback != null) {
                    mUserSettingsCallback.OnSettingsUpdated();
                }
            }

            // On failure the local copy is left as it was and the callback does not fire.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    public JsonElement loadUserSettings(final Context context, final String atcode, final String key) {
        String data = Utilities.loadStringFromSharedPrefs(context, atcode, "settings:" + key);
        // Parses only the local copy; no request is made.
        return new Gson().fromJson(data, JsonElement.class);
    }

    private IUserSettingsCallback   mUserSettingsCallback;

    /**
     * Returns this so the call can be chained after getInstance.
     */
    public UserSettingsRepository setUserSettingsCallback(IUserSettingsCallback userSettingsCallback) {
        mUserSettingsCallback = userSettingsCallback;
        return this;
    }

    public interface IUserSettingsCallback {
        void OnSettingsUpdated();
    }

}
