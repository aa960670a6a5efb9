package com.ralvirix.social;

/**
 * A Firebase email user as FirebaseHelper's sign-up and login hand it back.
 */
public class FirebaseUser {
    public String uid;
    public String email;
    public String password;

    public FirebaseUser(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }
}
