package com.ralvirix.core.models;

import com.google.gson.JsonObject;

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
}
