/*
 * Keeps one repository per atcode name, each caching that atcode's Atcode info in memory and in
 * the shared preferences file named after it. fromCache returns the in-memory copy or lazily
 * parses the stored JSON. update fetches fresh info from the server, stamps it with the name and
 * the server version held at that moment, caches it and then reports to the callback. Set the
 * server version with setServerVersion before the response arrives, or the cached object carries
 * the old value.
 */
package com.ralvirix.core.repository;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvirix.core.Iamat;
import com.ralvirix.core.IamatServerApi;
import com.ralvirix.core.RequiredSocialLogin;
import com.ralvirix.core.Utilities;
import com.ralvirix.core.models.Atcode;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AtcodeRepository {

    /**
     * Registry keyed by atcode name and filled lazily by getInstance. Nothing here removes
     * entries, so each name keeps its instance for the life of the process.
     */
    private static HashMap<String, AtcodeRepository> instances = new HashMap<>();
    private String      mAtcodeName = "UNDEFINED";
    private Atcode      mAtcodeInfo;
    private long        mServerVersion;

    public static AtcodeRepository getInstance(final String atcodeName) {
        // A missing key and a key mapped to null both lead to a new instance, so later calls with
        // the same name return that object.
        if(!instances.containsKey(atcodeName) || instances.get(atcodeName) == null) {
            instances.put(atcodeName, new AtcodeRepository(atcodeName));
        }

        return instances.get(atcodeName);
    }

    private AtcodeRepository(final String atcodeName) {
        mAtcodeName = atcodeName;
    }

    public void setServerVersion(final long serverVersion) {
        this.mServerVersion = serverVersion;
    }

    public Atcode fromCache(final Context context) {
        // Storage is read only while nothing is held in memory. An absent or empty stored string
        // leaves the result null.
        if(mAtcodeInfo == null) {
            String data = Utilities.loadStringFromSharedPrefs(context, mAtcodeName, "atcodeinfo");

            if(data != null && !data.equals("")) {
                Gson gson = new GsonBuilder().create();
                mAtcodeInfo = gson.fromJson(data, Atcode.class);
            }
        }

        return mAtcodeInfo;
    }

    private void toCache(final Context context, final Atcode atcodeInfo) {
        mAtcodeInfo = atcodeInfo;

        // Save to shared preferences
        Gson gson = new GsonBuilder().create();
        String data = gson.toJson(atcodeInfo);
        // The preferences file is chosen by the object's name field, not by mAtcodeName. update
        // sets the two equal before calling here, which lets fromCache find the data under
        // mAtcodeName.
        Utilities.saveStringToSharedPrefs(context, atcodeInfo.name, "atcodeinfo", data);
    }

    public void update(final Context context, final Iamat.AtcodeCallback atcodeCallback) {
        IamatServerApi.getInstance().service.getAtcodeInfo(mAtcodeName, new Callback<Atcode>() {
            @Override
            public void success(Atcode response, Response response2) {
                // The server response is overwritten locally, so the cached object matches this
                // repository's name and the version held when the response arrives.
                response.name = mAtcodeName;
                response.version = mServerVersion;

                toCache(context, response);

                // on callback
                if(atcodeCallback != null) {
                    atcodeCallback.OnGetAtcodeSuccess(response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // on callback
                if(atcodeCallback != null) {
                    // On failure nothing is cached, so fromCache keeps returning the previous
                    // content.
                    atcodeCallback.OnError(error);
                }
            }
        });
    }

    public long getServerVersion() {
        return mServerVersion;
    }

    private RequiredSocialLogin requiredSocialLogin;
    public void setRequiredSocialLogin(RequiredSocialLogin requiredSocialLogin) {
        this.requiredSocialLogin = requiredSocialLogin;
    }

    /**
     * atcode is ignored; every caller gets the same value.
     */
    public RequiredSocialLogin getRequiredSocialLogin(String atcode) {
        return requiredSocialLogin;
    }
}
