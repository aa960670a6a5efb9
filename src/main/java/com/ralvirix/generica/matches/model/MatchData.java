/*
 * Serializable match details covering teams, phase, state and live stream, plus a scheduled time
 * that is formatted on demand.
 */
package com.ralvirix.generica.matches.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MatchData implements Serializable {
    public Long schedule;
    public String title;
    public String stadium;
    public Team team1;
    public Team team2;
    public Phase phase;
    public boolean showGlobal;
    public String data;

    public MatchState state;
    public String path;
    public boolean visible;

    public LiveStream liveStream;
    public String header;
    public boolean isInteractive;


    /**
     * Reads schedule as epoch milliseconds and formats it with the given SimpleDateFormat pattern
     * in the default time zone, so "HH:mm" gives the local hour and minute. A null schedule fails
     * on unboxing and an invalid pattern throws; both are caught and return "NO SCHEDULED".
     */
    public String getDate(String format) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(schedule);
            Date netDate = (cal.getTime());


            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.format(netDate);
        } catch (Exception ex) {
            return "NO SCHEDULED";
        }
    }
}
