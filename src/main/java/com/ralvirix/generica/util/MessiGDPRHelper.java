/*
 * Gates social login behind GDPR consent by remembering, in shared preferences, the account ids
 * that have already accepted the terms. init must run first to load the id list and set the
 * context and listener. Each checkGDPR overload then either lets the login continue at once or
 * stores the pending user, records the provider in currentFlow and shows MessiGDPRDialog. The
 * dialog calls back into onAcceptedTerms or onDeniedTerms, which finish or stop the login through
 * MessiGDPRListener. The state is shared through a single instance, so only one pending consent is
 * tracked at a time.
 */
package com.ralvirix.generica.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import com.google.android.gms.common.util.Strings;
import com.google.gson.Gson;
import com.ralvirix.core.models.UserData;
import com.ralvirix.generica.R;
import com.ralvirix.generica.api2.Callback;
import com.ralvirix.generica.api2.IamatMessi;
import com.ralvirix.social.FacebookUser;
import com.ralvirix.social.GoogleUser;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.models.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessiGDPRHelper implements MessiGDPRDialog.MessiGDPRDialogListener {

    /**
     * Preferences file name, with SAVED_IDS as the key of the comma-joined id string inside it.
     */
    public static final String PREF_LABEL = "MESSI_GDPR";
    public static final String SAVED_IDS = "MESSI_GDPR_IDS";
    public static final String FACEBOOK = "FACEBOOK";
    public static final String GOOGLE = "GOOGLE";
    public static final String TWITTER = "TWITTER";

    private static final String TAG = "GDPRHELPER";

    private MessiGDPRDialog gdprDialog;
    private MessiGDPRListener gdprListener;
    private Context context;
    /**
     * Ids that have accepted, loaded by init and appended by saveIdToList. It is null until init
     * runs.
     */
    private List<String> idList;

    /**
     * Names the provider being asked about. It selects the branch in onAcceptedTerms and is shown
     * in the dialog text.
     */
    public String currentFlow = "";


    private Gson gson = new Gson();

    /**
     * Pending user for each provider, held while the dialog is open. Only the one matching
     * currentFlow is read on accept.
     */
    private GoogleUser gUser;
    private FacebookUser fbUser;
    private Result<User> twUser;


    /**
     * Created eagerly with the class, so getInstance always returns the same object.
     */
    private static final MessiGDPRHelper ourInstance = new MessiGDPRHelper();

    public static MessiGDPRHelper getInstance() {
        return ourInstance;
    }

    private MessiGDPRHelper() {

    }

    public void init(Context aContext, MessiGDPRListener listener) {
        // An empty or whitespace-only string means nothing was saved yet, giving an empty list.
        String savedString = Utilities.loadStringFromSharedPrefs(aContext, PREF_LABEL, SAVED_IDS,"");
        if(Strings.isEmptyOrWhitespace(savedString)){
            idList = new ArrayList<>();
        } else {
            idList = stringToArray(savedString);
        }
        context = aContext;
        gdprListener = listener;
    }

    public void showModal() {
        // Builds a new dialog each time using the current context and currentFlow. The transparent
        // window background lets the layout's own shape show.
        gdprDialog = new MessiGDPRDialog(context, currentFlow, this);
        gdprDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gdprDialog.show();
    }

    public void checkGDPR(FacebookUser user) {
        // A known id continues the login right away with no dialog. Otherwise the user is kept for
        // the consent result.
        if (canContinue(user.id)) {
            gdprListener.continueLogInWithFacebook(user);
        } else {
            currentFlow = FACEBOOK;
            fbUser = user;
            showModal();
        }
    }

    public void checkGDPR(Result<User> user) {
        if (canContinue(user.data.idStr)) {
            gdprListener.continueLogInWithTwitter(user);
        } else {
            currentFlow = TWITTER;
            twUser = user;
            showModal();
        }
    }

    public void checkGDPR(GoogleUser user) {
        if (canContinue(user.id)) {
            gdprListener.continueLogInWithGoogle(user);
        } else {
            currentFlow = GOOGLE;
            gUser = user;
            showModal();
        }
    }

    /**
     * Consent is decided only by whether the id is in the saved list.
     */
    private boolean canContinue(String id) {
        return idIsInList(id);
    }

    private void saveIdToList(String id) {
        idList.add(id);
        // Rewrites the whole joined list on every add, so the stored string always reflects
        // idList.
        Utilities.saveStringToSharedPrefs(context, PREF_LABEL, MessiGDPRHelper.SAVED_IDS, arrayToString(idList));
    }

    /**
     * Joins ids with a comma after every item, trailing one included; for example ids 12 and 34
     * become "12,34,".
     */
    private String arrayToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            sb.append(",");
        }
        return sb.toString();
    }

    private List<String> stringToArray(String string) {
        // String.split drops trailing empty strings, so "12,34," reads back as 12 and 34 without
        // an empty entry.
        return new ArrayList<>(Arrays.asList(string.split(",")));
    }

    /**
     * Linear scan with exact string equality.
     */
    private boolean idIsInList(String id) {
        for (String liststr : idList) {
            if (liststr.equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAcceptedTerms() {
        // Reports acceptance to the server under the atcode_name resource, and only logs the
        // outcome. The login goes on whether or not that update succeeds.
        Map<String, Object> map = new HashMap<>();
        map.put("termsAndConditionsAccepted", true);
        IamatMessi.getInstance(context).updateUserSettings(map, context.getString(R.string.atcode_name), new Callback<UserData>() {
            @Override
            public void success(UserData object) {
                Log.d(TAG, "Settings updated successfully");
            }

            @Override
            public void failure(Exception e) {
                Log.d(TAG, "Failed to update settings: " + e.getMessage());
            }
        });
        // Continues the login for the stored user and then saves its id, so the next check for
        // that account skips the dialog. An unmatched currentFlow does neither.
        switch (currentFlow){
            case FACEBOOK:
                gdprListener.continueLogInWithFacebook(fbUser);
                saveIdToList(fbUser.id);
                break;
            case TWITTER:
                gdprListener.continueLogInWithTwitter(twUser);
                saveIdToList(twUser.data.idStr);
                break;
            case GOOGLE:
                gdprListener.continueLogInWithGoogle(gUser);
                saveIdToList(gUser.id);
                break;
        }

        // Needed because the dialog does not dismiss itself on the positive button.
        gdprDialog.dismiss();
    }

    @Override
    public void onDeniedTerms() {
        // Drops every pending user but leaves currentFlow unchanged; the dialog dismisses itself
        // after this call returns.
        gUser = null;
        twUser = null;
        fbUser = null;
        gdprListener.interruptLogin();
    }

    public interface MessiGDPRListener {
        void continueLogInWithFacebook(FacebookUser user);
        void continueLogInWithTwitter(Result<User> user);
        void continueLogInWithGoogle(GoogleUser user);
        void interruptLogin();
    }
}
