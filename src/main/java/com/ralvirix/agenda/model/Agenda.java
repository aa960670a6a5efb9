package com.ralvirix.agenda.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of the agenda list: a "DAY" header (day and title) or an "AGENDA" activity of that day
 * (title, "HH:mm" time, abstract, the day's title, its track and the ids of its speakers). The
 * track colour is hex without '#'.
 */
public class Agenda implements Serializable {
    public String type;
    public String day;
    public String title;
    public String time;
    public String _abstract;
    public String dayTitle;
    public String trackId;
    public String trackColor;
    public String trackTitle;
    public ArrayList<String> personids;
}
