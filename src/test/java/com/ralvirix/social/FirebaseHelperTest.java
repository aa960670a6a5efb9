/*
 * Runs FirebaseHelper against the authentication server and, through the FirebaseDatabaseSocket
 * shadow, against the database connection. It creates an account, is refused with a wrong
 * password, then logs in and gets the same uid and e-mail back.
 */
package com.ralvirix.social;

import com.ralvirix.generica.AppDriver;
import com.ralvirix.stub.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * FirebaseHelper's e-mail accounts: an account is created on the authentication server, its
 * log-in authenticates the database connection, and a wrong password is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FirebaseDatabaseSocket.class, instrumentedPackages = "com.firebase.tubesock")
public class FirebaseHelperTest {

    @Rule
    public Backend backend = new Backend();

    /** What a call handed back: the user, or the failure's message. */
    static class Answer implements FirebaseHelper.FirebaseUserCallback {
        FirebaseUser user;
        String error;

        @Override
        public void onFinishRequest(FirebaseUser user) {
            this.user = user;
        }

        @Override
        public void onFailureRequest(String message) {
            error = message;
        }

        /**
         * Empty, so a cancelled request never makes done() true.
         */
        @Override
        public void onCancel() {
        }

        /**
         * Done on either outcome; the test then asserts which one it was.
         */
        boolean done() {
            return user != null || error != null;
        }
    }

    @Test
    public void createsAnAccountLogsInAndRefusesAWrongPassword() {
        FirebaseHelper.initializeFirebase(RuntimeEnvironment.getApplication());
        Answer created = new Answer();
        FirebaseHelper.createUser("ana@messi.com", "clave-ana", created);
        AppDriver.waitUntil(created::done);
        // No error means onFinishRequest ran, so created.user is set for the uid comparison below.
        assertNull(created.error);

        Answer wrong = new Answer();
        FirebaseHelper.login("ana@messi.com", "otra-clave", wrong);
        AppDriver.waitUntil(wrong::done);
        assertEquals("The specified password is incorrect.", wrong.error);

        Answer in = new Answer();
        FirebaseHelper.login("ana@messi.com", "clave-ana", in);
        AppDriver.waitUntil(in::done);
        // The log-in returns the same uid as the creation, so both refer to one account.
        assertEquals(created.user.uid, in.user.uid);
        assertEquals("ana@messi.com", in.user.email);
    }
}
