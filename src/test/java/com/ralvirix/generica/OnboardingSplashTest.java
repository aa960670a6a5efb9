/*
 * Launches SplashActivityChoseAtcode for the encuentro atcode and checks, view by view, which
 * logins and fields the onboarding shows or hides. It then enters two access codes in the password
 * field. The first must only raise a not-found toast. The second must start TeamSelectorActivity
 * for result carrying the atcode name. It must also leave a registration under parse:ANA-2025
 * holding the person's name and photo URL.
 */
package com.ralvirix.generica;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralvirix.messi.R;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The onboarding gate (SplashActivityChoseAtcode, started by its manifest entry): the atcode's
 * onboarding picks the logins shown and asks for an access code; a code that no person of the
 * atcode holds is refused, a person's code registers that person and goes on to the team choice.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingSplashTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void theOnboardingShowsItsLoginsAndAPersonsAccessCodeRegistersThatPerson() {
        // The atcode arrives as an intent extra, and the visibilities checked below are the ones
        // encuentro's onboarding asks for.
        SplashActivityChoseAtcode splash = AppDriver.launch(SplashActivityChoseAtcode.class, new Intent().putExtra("atcode", "encuentro"));
        AppDriver.waitUntil(() -> splash.findViewById(R.id.layoutLogin).isShown());
        for (int shown : new int[]{R.id.facebook_login, R.id.email_login, R.id.saltear_login, R.id.layoutPassword}) {
            assertEquals(View.VISIBLE, splash.findViewById(shown).getVisibility());
        }
        for (int hidden : new int[]{R.id.login_button, R.id.google_login, R.id.linkedin_login, R.id.layoutSubscribe}) {
            assertEquals(View.GONE, splash.findViewById(hidden).getVisibility());
        }

        EditText code = splash.findViewById(R.id.editPassword);
        code.setText("ANA-1999");
        splash.findViewById(R.id.btn_password_confirm).performClick();
        // Waiting for the toast confirms that the refused code was handled before the field text
        // is replaced.
        AppDriver.waitUntil(() -> "No encontramos ese código".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("ANA-2025");
        splash.findViewById(R.id.btn_password_confirm).performClick();
        ShadowActivity.IntentForResult[] teams = new ShadowActivity.IntentForResult[1];
        // The intent is polled into the one-element array because the lambda can't assign a local.
        // Note that the selector's extra key is atcodeName, unlike the atcode key used at launch.
        AppDriver.waitUntil(() -> (teams[0] = shadowOf(splash).getNextStartedActivityForResult()) != null);
        assertEquals(TeamSelectorActivity.class.getName(), teams[0].intent.getComponent().getClassName());
        assertEquals("encuentro", teams[0].intent.getStringExtra("atcodeName"));
        JsonObject ana = backend.registered.get("parse:ANA-2025");
        assertEquals("Ana Torres", ana.get("name").getAsString());
        assertEquals("http://127.0.0.1:18089/media/m-ana.medium.jpeg", ana.get("photo_url").getAsString());
    }
}
