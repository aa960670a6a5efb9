package com.ralvirix.core.models;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user as the backend sends it with the metadata, the registration and the attendees.
 * custom holds free fields such as user_likes and overwrite.
 */
public class UserData implements Serializable {
    public String id;
    public String name;
    public String photo_url;
    public String email;
    public String company;
    public String position;
    public String bio;
    public JsonObject custom;
    public ArrayList<String> teams;
    public boolean anonymous;

    private void writeObject(ObjectOutputStream out) throws IOException {
        JsonObject saved = custom;
        custom = null;
        try {
            out.defaultWriteObject();
        } finally {
            custom = saved;
        }
        out.writeObject(saved == null ? null : saved.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        custom = json == null ? null : new JsonParser().parse(json).getAsJsonObject();
    }
}
