/*
 * Wraps an id and email pair as the firebase field of an ISocialCredentials object, built from a
 * ready FirebaseData or from the two values.
 */
package com.ralvirix.core.models;

public class FirebaseCredentials implements ISocialCredentials
{

    public FirebaseData firebase;

    public FirebaseCredentials(FirebaseData data) {
        this.firebase = data;
    }

    public FirebaseCredentials(String id, String email)
    {
        firebase = new FirebaseData();
        firebase.id = id;
        firebase.email = email;
    }

    public static class FirebaseData {
        public String id;
        public String email;
    }
}
