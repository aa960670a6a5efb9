/*
 * Walks one account through Auth0Helper and CredentialsManager in a fixed order: sign-up, a
 * refused log-in, a log-in, a profile save, then two token checks. Each call gets a fresh callback
 * object, and the test waits until it reports. The order matters: saveUserDataToAuth0 is given no
 * e-mail, yet the change is looked up under the logged-in account. Both token checks also read the
 * credentials that the log-in stored.
 */
package com.ralvirix.social;

import android.content.Context;

import com.auth0.android.result.Credentials;
import com.ralvirix.generica.AppDriver;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/**
 * Auth0Helper's database accounts and CredentialsManager's stored credentials: a sign-up with a
 * profile, a wrong password refused, a log-in that reads the profile back, the profile changed
 * with the stored credentials, and the stored id token checked, then renewed once it has expired.
 */
@RunWith(RobolectricTestRunner.class)
public class Auth0HelperTest {

    @Rule
    public Backend backend = new Backend();

    /** What a call handed back: the user, or the failure's description. */
    static class Answer implements Auth0Helper.Auth0UserCallback {
        /**
         * volatile so values written on the callback's thread are seen by the test thread that
         * polls done().
         */
        volatile Auth0User user;
        volatile String error;

        @Override
        public void onSuccess(Auth0User auth0User) {
            user = auth0User;
        }

        @Override
        public void onFailure(String error) {
            this.error = error;
        }

        /**
         * A success that delivers a null user does not count as done.
         */
        boolean done() {
            return user != null || error != null;
        }
    }

    /** What checkTokenExpiration handed back: which callback, and its credentials. */
    static class Check implements CredentialsManager.Auth0ValidCredentialCallback {
        /**
         * Holds "valid", "renewed" or the failure message. It stays null until a callback arrives,
         * which is what the waits below test.
         */
        volatile String result;
        volatile Credentials credentials;

        @Override
        public void onSuccess(Credentials credentials) {
            this.credentials = credentials;
            result = "valid";
        }

        @Override
        public void onFailure(String message) {
            result = message;
        }

        @Override
        public void OnExpired(Credentials credentials) {
            this.credentials = credentials;
            result = "renewed";
        }
    }

    @Test
    public void signsUpLogsInSavesTheProfileAndRenewsTheIdToken() {
        Context app = RuntimeEnvironment.getApplication();
        Answer signUp = new Answer();
        Auth0Helper.signUp(app, "ana@messi.com", "clave-ana", "Ana", "1990-05-02", "F", signUp);
        AppDriver.waitUntil(signUp::done);
        assertNull(signUp.error);

        Answer wrong = new Answer();
        Auth0Helper.login(app, "ana@messi.com", "otra-clave", wrong);
        AppDriver.waitUntil(wrong::done);
        // A wrong password reaches onFailure with the server's message text, and no user is set.
        assertEquals("Wrong email or password.", wrong.error);

        Answer login = new Answer();
        Auth0Helper.login(app, "ana@messi.com", "clave-ana", login);
        AppDriver.waitUntil(login::done);
        assertEquals("Ana", login.user.name);
        // The log-in also stored the credentials, with the same id token it handed back.
        assertEquals(login.user.idToken, CredentialsManager.getCredentials(app).getIdToken());

        Answer saved = new Answer();
        Auth0Helper.saveUserDataToAuth0(app, "Ana María", "1990-05-02", "F", saved);
        AppDriver.waitUntil(saved::done);
        // The backend keeps users by e-mail; the new name is read from that user's user_metadata.
        assertEquals("Ana María", backend.auth0.users.get("ana@messi.com").getAsJsonObject("user_metadata").get("name").getAsString());

        Check valid = new Check();
        CredentialsManager.checkTokenExpiration(app, valid);
        AppDriver.waitUntil(() -> valid.result != null);
        assertEquals("valid", valid.result);
        assertEquals(login.user.idToken, valid.credentials.getIdToken());

        // Once the backend expires the id tokens, the check calls OnExpired with new credentials,
        // and the renewed token replaces the stored one.
        backend.auth0.expireIdTokens();
        Check expired = new Check();
        CredentialsManager.checkTokenExpiration(app, expired);
        AppDriver.waitUntil(() -> expired.result != null);
        assertEquals("renewed", expired.result);
        assertNotEquals(login.user.idToken, expired.credentials.getIdToken());
        assertEquals(expired.credentials.getIdToken(), CredentialsManager.getCredentials(app).getIdToken());
    }
}
