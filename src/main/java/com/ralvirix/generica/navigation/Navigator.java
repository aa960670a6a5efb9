/*
 * A shared helper that opens other screens from a given Activity: the atcode selector, the about
 * screen and social login. Callers get the single shared object through getInstance and pass the
 * current Activity on each call. Every launching method that has a body does nothing when that
 * Activity is null. The selector and login screens are started for a result, so their outcome
 * comes back to the calling Activity's onActivityResult.
 */
package com.ralvirix.generica.navigation;

import android.app.Activity;
import android.content.Intent;

import com.ralvirix.core.models.Metadata;
import com.ralvirix.generica.AtcodeSelectorActivity;
import com.ralvirix.generica.SocialLoginActivity;
import com.ralvirix.generica.about.AboutActivity;

public class Navigator
{
    private static Navigator _Instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Navigator getInstance()
    {
        if(_Instance == null)
        {
            _Instance  = new Navigator();
        }
        return _Instance;
    }

    private void Navigator()
    {

    }

    public void navigateToAtcode(Activity currentActivity, Metadata.Atcodes atcode)
    {
    }

    /**
     * The atcodes array travels as the "atcodes" extra, and resultCode is the request code under
     * which the selector's result reaches currentActivity's onActivityResult.
     */
    public void navigateToAtcodeList(Activity currentActivity, Metadata.Atcodes[] atcodes, int resultCode)
    {
        if(currentActivity != null)
        {
            Intent launchIntent = AtcodeSelectorActivity.getCallingIntent(currentActivity);
            launchIntent.putExtra("atcodes", atcodes);
            currentActivity.startActivityForResult(launchIntent, resultCode);
        }
    }

    /**
     * Started without a request code, so no result comes back.
     */
    public void navigateToAbout(Activity currentActivity, String atCode) {
        if(currentActivity != null)
        {
            Intent launchIntent  = AboutActivity.getCallingIntent(currentActivity, atCode);
            currentActivity.startActivity(launchIntent);
        }
    }

    public void showLogin(Activity currentActivity, String atCode)
    {
        if(currentActivity != null)
        {
            Intent launchIntent = SocialLoginActivity.getCallingIntent(currentActivity, atCode);
            // REQ_LOGIN is the request code under which the login result reaches currentActivity's
            // onActivityResult.
            currentActivity.startActivityForResult(launchIntent, SocialLoginActivity.REQ_LOGIN);
        }
    }
}
