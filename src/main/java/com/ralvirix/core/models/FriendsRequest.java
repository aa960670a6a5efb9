/*
 * Turns a list of id strings into Id objects under facebook, in the same order; for example,
 * ["a","b"] gives two Ids holding "a" and "b".
 */
package com.ralvirix.core.models;

import java.util.ArrayList;

public class FriendsRequest {
    public ArrayList<Id> facebook;

    public FriendsRequest(ArrayList<String> ids) {

        facebook = new ArrayList<>();

       for (int i = 0; i < ids.size(); i++) {
            Id id = new Id();
            id.id = ids.get(i);
            facebook.add(id);
        }
    }

    public static class Id {
        public String id;
    }
}
