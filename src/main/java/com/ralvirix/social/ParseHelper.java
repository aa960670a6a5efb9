package com.ralvirix.social;

import android.content.Context;
import android.util.Log;

import com.parse.LogInCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

/**
 * Static wrappers over Parse users. Display name and avatar are kept as the custom fields "name"
 * and "avatar".
 */
public class ParseHelper {

    private static Parse myParse;

    public static void initializeParse(Context context) {

        // enableLocalDatastore has to come before Parse.initialize.
        Parse.enableLocalDatastore(context);
        Parse.initialize(context);

    }

    /**
     * The username is stored separately from the email. This variant sets no name or avatar field.
     */
    public static void signUp(final String username, final String password, final String email, final ParseUserCallback callback) {
// Create the ParseUser

        ParseUser user = new ParseUser();
        user.setUsername(username);
        user.setPassword(password);
        user.setEmail(email);

// Call the Parse signUp method
        user.signUpInBackground(new SignUpCallback() {
            public void done(ParseException e) {
                if (e == null) {
                    // After a successful sign-up the new user is the current user, so the result
                    // is built from getCurrentUser and carries "" as the password.
                    UserParse userParse = ParseHelper.getCurrentUser();
                    callback.onFinishRequest(userParse);

                    // Hooray! Let them use the app now.
                } else {
                    // Sign up didn't succeed. Look at the ParseException
                    // to figure out what went wrong

                    callback.onFailureRequest(e.getCode(), e.getMessage());

                }
            }
        });

    }

    /**
     * This variant uses the email as the username and stores the display name as "name". Login
     * must then be given the email.
     */
    public static void signUp(final String username, final String password,
                              final String email, final String avatar, final ParseUserCallback callback) {
// Create the ParseUser

        ParseUser user = new ParseUser();
        user.setUsername(email);
        user.setPassword(password);
        user.setEmail(email);
        user.put("name", username);
        user.put("avatar", avatar);
// Call the Parse signUp method
        user.signUpInBackground(new SignUpCallback() {
            public void done(ParseException e) {
                if (e == null) {
                    UserParse userParse = ParseHelper.getCurrentUser();
                    callback.onFinishRequest(userParse);

                    // Hooray! Let them use the app now.
                } else {
                    // Sign up didn't succeed. Look at the ParseException
                    // to figure out what went wrong

                    callback.onFailureRequest(e.getCode(), e.getMessage());

                }
            }
        });

    }

    public static void login(final String username, final String password, final ParseUserCallback callback) {

        Log.d("ParseLogin" , username);

        ParseUser.logInInBackground(username, password,
                new LogInCallback() {
                    public void done(ParseUser user, ParseException e) {
                        // A null user with a null exception is reported as code -1.
                        if (user != null) {
                            // Hooray! The user is logged in.

                            UserParse userParse = new UserParse(user.getObjectId(), user.getEmail(), password, user.getString("name"), user.getString("avatar"));

                            callback.onFinishRequest(userParse);

                        } else {
                            // Login failed. Look at the ParseException to see what happened.

                            if (e != null)
                                callback.onFailureRequest(e.getCode(), e.getMessage());
                            else
                                callback.onFailureRequest(-1, "Error no contemplado");

                        }
                    }
                });
    }

    /**
     * Returns null when no user is signed in. Otherwise it reads the "name" and "avatar" fields.
     */
    public static UserParse getCurrentUser() {
        ParseUser parseUser = ParseUser.getCurrentUser();
        if (parseUser != null) {
            return new UserParse(parseUser.getObjectId(), parseUser.getEmail(), "", parseUser.getString("name"), parseUser.getString("avatar"));
        } else {
            return null;
        }
    }

    public interface ParseUserCallback {
        void onFinishRequest(UserParse user);

        void onFailureRequest(int errorCode, String message);

        void onCancel();

    }
}
