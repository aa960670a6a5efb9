/*
 * Mirrors a metadata payload as nested public fields: the user, the requesting client, and a
 * summary of each atcode with its banner, event times, login requirements and onboarding steps.
 * The only logic is ContextData.getDate, which renders the schedule timestamp for display. Banner
 * uses Atcode.Base for its images, and Atcode.Style in turn refers to this Banner.
 */
package com.ralvirix.core.models;

import com.google.gson.JsonElement;
import com.ralvirix.core.RequiredSocialLogin;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Metadata implements Serializable {
    public User user;
    public Client client;
    public Atcodes[] atcodes;

    public class ContextData implements Serializable{
        public String data;
        public String header;
        public ContextDataState state;
        /**
         * Epoch milliseconds, read by getDate; the boxed type allows null.
         */
        public Long schedule;
        public String title;
        public String path;
        public String stadium;
        public boolean isInteractive;
        public Team team1;
        public Team team2;
        public LiveStream liveStream;


        /**
         * Formats schedule as day/month and 24-hour time in the default time zone, with no year;
         * for example, 3 March at 14:05 local time gives "03/03 14:05". A null schedule fails when
         * unboxed, and that exception, like any other thrown here, is caught and returns "NO
         * SCHEDULED".
         */
        public String getDate() {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(schedule);
                Date date = calendar.getTime();
                DateFormat sdf = new SimpleDateFormat("dd/MM HH:mm");
                return sdf.format(date);
            } catch (Exception e) {
                return "NO SCHEDULED";
            }
        }
    }

    public class LiveStream implements Serializable{
        public String type;
        public String videoid;
        public LiveStreamParameter parameters;
        public String apiType;
        public String title;
    }

    public class Team implements Serializable{
        public String name;
        public String logo;
        public long score;
    }

    public class ContextDataState implements Serializable{
        public String comment;
    }

    public class LiveStreamParameter implements Serializable{
        public String id;
    }

    public class Context implements Serializable{
        public String type;
        public String commentId;
        public ContextData data;
    }


    public class User implements Serializable {
        public UserData data;
    }

    public class Banner implements Serializable {
        public String background_color;
        public String text_color;
        public String id;
        public Atcode.Base base;
        public Atcode.Base full;
    }


    public class Atcodes implements Serializable{
        public long date;
        public String atcode;
        public String fullname;
        /**
         * Kept as a raw Gson tree, so this class does not fix its shape.
         */
        public JsonElement context;
        public Banner banner;
        public long version;
        public boolean requiredEmail;
        public RequiredSocialLogin requiredSocialLogin;
        public long eventStart;
        public long eventEnd;
        public boolean limitExceeded;
        public Onboarding[] onboarding;
    }

    public class Onboarding implements Serializable {
        public String label;
        public boolean external;
        public String type;
        public String code;
        public String provider;
        public String atcode;
        public String authURL;
        public OptionsItems[] options;
    }

    public class OptionsItems implements Serializable {
        public String type;
        public String provider;
    }

    public class Client implements Serializable {
        public String userAgent;
        public String ip;
    }

    class SocialNetworks implements Serializable {
        public boolean facebook;
        public boolean linkedin;
        public boolean twitter;
        public boolean google;
    }

}
