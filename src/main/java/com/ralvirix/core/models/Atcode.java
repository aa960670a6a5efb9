/*
 * Holds one atcode's configuration as public fields that Gson fills from JSON, with inner classes
 * for menus, widgets, teams, people, agenda, map, styling and analytics. Two lookup helpers scan
 * the menu and teams arrays by id, and Base builds image URLs from a path, a filename and the
 * formats on offer. Java serialization goes through writeReplace, which turns the object into its
 * Gson JSON text. On reading, the Json holder's readResolve parses that text back into a fresh
 * Atcode.
 */
package com.ralvirix.core.models;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.ralvirix.core.RequiredSocialLogin;
import com.ralvirix.core.media.Media;

import java.io.Serializable;
import java.util.ArrayList;

public class Atcode implements Serializable
{

    public String fullname;
    public String name;

    public String logo;
    /**
     * Kept as a raw Gson tree rather than mapped to a class.
     */
    public JsonObject config;
    public long version;

    public RequiredSocialLogin requiredSocialLogin;
    public String about;
    public Style style;
    public MenuItem[] menu;
    public WidgetItem[] widgets;
    public TeamItem[] teams;
    public boolean active;
    public Media[] media;
    public People[] people;
    public Feeds feeds;
    public Agenda agenda;
    public String image_portrait;
    public Map map;
    public double[] location;
    public Analytics analytics;
    public String current_event;
    public JsonObject chat;

    /**
     * Gson's trees and the menu, widget and feed items are not Serializable, so the atcode is
     * written as the JSON that its cache also keeps.
     */
    private Object writeReplace() {
        // Gson writes every non-transient field, nested objects and arrays included, so this one
        // string carries the whole tree.
        return new Json(new Gson().toJson(this));
    }

    /**
     * Written to the stream in place of the Atcode; it carries only the JSON string.
     */
    private static class Json implements Serializable {
        private final String json;

        Json(String json) {
            this.json = json;
        }

        /**
         * Java serialization calls this after reading and hands back its result, so callers get a
         * new Atcode parsed from the JSON, never a Json object.
         */
        private Object readResolve() {
            return new Gson().fromJson(json, Atcode.class);
        }
    }


    public class TeamItem implements Serializable
    {
        public String _id;
        public String name;
        public int priority;
        public String slug;
        public JsonObject metadata;
        public String primary_color;
        public String secundary_color;
        public Base logo;
        public Base cover;
        public String fixtureId;
        public int amount;
    }

    /**
     * Linear scan that returns the first team whose _id equals key, or null if none does. teams
     * must be set, and each _id it reaches must be non-null, because equals is called on it.
     */
    public TeamItem findTeam(String key) {
        for(TeamItem item : teams) {
            if(item._id.equals(key)) {
                return item;
            }
        }
        return null;
    }

    public class WidgetItem {
        String type;
        String name;
        String amount;
        String[] tags;
        String media_id;
        boolean historyImages;
    }

    public class MenuItem {
        public String id;
        public String title;
        public boolean include;
        public String type;
        public String url;
        public String media_id;
        public String apiType;
        public JsonObject parameters;
        public String urlJSON;
        public String featured;
        public String item;
        public JsonObject ads;
        public JsonArray packs;
        public JsonArray tags;
        public Base base;
        public Style style;
    }

    public class Base implements Serializable {
        public String filename;
        public double aspectRatio;
        public String basePath;
        public String ext;
        public int width;
        public int height;
        public String[] formats;


        /**
         * Returns basePath + filename + "." + format + "." + ext, where format is key only if key
         * appears in formats, and "original" otherwise. For example, with basePath "img/",
         * filename "abc", ext "jpg" and formats {"thumb"}, getURL("thumb") gives
         * "img/abc.thumb.jpg" and getURL("large") gives "img/abc.original.jpg". A null formats
         * array or a null key also falls back to "original".
         */
        public String getURL(String key) {
            boolean contains = false;
            String format = key;
            if(formats != null) {
                for (String k : formats) {
                    if (k.equals(key)) {
                        // The loop does not stop at a match; the flag only needs one hit.
                        contains = true;
                    }
                }
            }
            if(contains == false) {
                format = "original";
            }
            return basePath + filename + "." + format + "." + ext;
        }
    }

    public class Feeds {
        public String facebook;
        public String twitter;
    }

    /**
     * Same scan as findTeam, but over menu by id: the first match, or null. menu and each id it
     * reaches must be non-null.
     */
    public MenuItem getMenu(String key) {
        for(MenuItem item : menu) {
            if(item.id.equals(key)) {
                return item;
            }
        }
        return null;
    }


    public class Style implements Serializable
    {

        public String alt_text_color;
        public String background;
        public String background_color;
        public String background_header_position;
        public String background_header_size;
        public String background_position;
        public String background_size;
        /**
         * The banner type is shared with Metadata's atcode summaries.
         */
        public Metadata.Banner banner;
        public String body_text_color;
        public String header_background;
        public String header_color;
        public String header_font;
        public String menu_color;
        public String menu_font;
        public String text_font;

    }

    public class People implements Serializable
    {
        public String _id;
        public String authId;
        public String category;
        public String bio;
        public String company;
        public String email;
        public String name;
        public String photo;
        public String position;
        public String twitter;
    }


    public class EventeActivitie implements Serializable{
        public String id;
        public String day;
        public String track;
        public String time;

        /**
         * "abstract" is a Java keyword, so the field is called _abstract and Gson maps it to and
         * from the JSON key "abstract".
         */
        @SerializedName("abstract")
        public String _abstract;
        public ArrayList<String> personids;
        public String title;
    }

    public class EventTrack implements Serializable{
        public int id;
        public String color;
        public String title;
    }


    public class EventDay implements Serializable{
        public int id;
        public String name;
    }

    public class Agenda implements Serializable{
        public ArrayList<EventeActivitie> activities;
        public ArrayList<EventDay> days;

        public String eventEnd;
        public String eventStart;
        public ArrayList<EventTrack> tracks;
    }


    public class Map implements Serializable {
        public String address;
        public String description;
        public String image;
        public String title;
        public String url;
        public String url_image_map;
    }


    public class Analytics implements Serializable {
        DAX dax;
        GA ga;
    }

    public class DAX implements Serializable  {
        String android_ns_site;
        String appName;
        String customerC2;
        String ios_ns_site;
        String publisherSecret;
    }

    public class GA implements Serializable  {
        String android_id;
        String ios_id;
        String webapp_id;
    }



}
