package com.ralvirix.generica.controller;

import android.app.Activity;

import com.ralvirix.core.Iamat;
import com.ralvirix.core.models.ISocialCredentials;

/**
 * Registers a signed-in social user with the Iamat backend for the app's screens.
 */
public class IamatController {

    /**
     * Sends the credentials to the backend; on success the registered user replaces the cached
     * user before the callback runs.
     */
    public static void registerUser(Activity activity, ISocialCredentials credentials, Iamat.RegisterUserCallback callback) {
        Iamat.getInstance(activity).registerUser(activity, credentials, callback);
    }
}
