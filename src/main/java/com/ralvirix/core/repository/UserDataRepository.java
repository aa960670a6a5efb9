/*
 * Holds the signed-in user's UserData as one process-wide cached object, backed by a JSON string
 * under the key userdata in the app shared preferences file. Reads lazily parse the stored JSON on
 * first use. setUserData replaces both the memory copy and the stored copy, while removeUser
 * deletes only the stored copy. The overriding form of fromCache lets non-empty values from the
 * user's custom overwrite object replace profile fields on the cached instance itself.
 */
package com.ralvirix.core.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.UserData;

public class UserDataRepository {

    private static UserDataRepository instance;

    public static UserDataRepository getInstance() {
        if(instance == null) instance = new UserDataRepository();
        return instance;
    }

    private UserDataRepository() { }

    /**
     * Null until it is loaded or set. Once set, it is returned without reading storage again.
     */
    private UserData mUserData; // Cached data.

    public UserData fromCache(final Context context) {
        if(mUserData == null) {
            String data = Utilities.loadStringFromSharedPrefs(context, "app", "userdata");

            if(data != null && !data.equals("")) {
                Gson gson = new GsonBuilder().create();
                mUserData = gson.fromJson(data, UserData.class);
            }
        }

        return mUserData;
    }


    /**
     * Uses the same lazy load as the one-argument form and then applies the overrides when asked.
     * The overrides change the cached object in place, so later calls to either form also see the
     * replaced fields.
     */
    public UserData fromCache(final Context context, boolean overrideData) {
        if(mUserData == null) {
            String data = Utilities.loadStringFromSharedPrefs(context, "app", "userdata");

            if(data != null && !data.equals("")) {
                Gson gson = new GsonBuilder().create();
                mUserData = gson.fromJson(data, UserData.class);
            }
        }

        if(overrideData) {
            overrideDataUser(mUserData);
        }

        return mUserData;
    }

    public void overrideDataUser(UserData userData) {
        // Non-empty values in custom.overwrite replace the user's own fields.
        if(userData.custom != null && userData.custom.has("overwrite")) {
            JsonObject jo = userData.custom.get("overwrite").getAsJsonObject();

            // Each field is replaced only when its key is present and its string is non-empty. For
            // example, overwrite {name: "", bio: "Hi"} keeps the user's name and sets bio to Hi.
            if(jo.has("name") && !jo.get("name").getAsString().isEmpty()) {
                userData.name = jo.get("name").getAsString();
            }
            if(jo.has("photo_url") && !jo.get("photo_url").getAsString().isEmpty()) {
                userData.photo_url = jo.get("photo_url").getAsString();
            }
            if(jo.has("company") && !jo.get("company").getAsString().isEmpty()) {
                userData.company = jo.get("company").getAsString();
            }
            if(jo.has("position") && !jo.get("position").getAsString().isEmpty()) {
                userData.position = jo.get("position").getAsString();
            }
            if(jo.has("email") && !jo.get("email").getAsString().isEmpty()) {
                userData.email = jo.get("email").getAsString();
            }
            if(jo.has("bio") && !jo.get("bio").getAsString().isEmpty()) {
                userData.bio = jo.get("bio").getAsString();
            }
        }
    }

    /**
     * Only the stored entry is removed. mUserData keeps its value, so fromCache on this instance
     * still returns the old user until setUserData is called.
     */
    public void removeUser(final Context context) {
        if(context == null) return;

        // Mode 0 is Context.MODE_PRIVATE, and apply writes the removal to disk asynchronously.
        SharedPreferences prefs = context.getSharedPreferences("app", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("userdata");
        edit.apply();
    }

    public void setUserData(final Context context, UserData userData) {
        this.mUserData = userData;

        // Save to shared preferences
        Gson gson = new GsonBuilder().create();
        String data = gson.toJson(userData);
        Utilities.saveStringToSharedPrefs(context, "app", "userdata", data);
    }

}
