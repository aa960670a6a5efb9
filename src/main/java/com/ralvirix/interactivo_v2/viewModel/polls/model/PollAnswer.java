package com.ralvirix.interactivo_v2.viewModel.polls.model;

import com.ralvirix.core.models.Atcode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One answer of a poll. selected marks the user's pick and correct the right one; percentage is
 * null until the server sends results. Answers voted by SMS carry the numbers and messages.
 */
public class PollAnswer implements Serializable {
    public String text;
    public Atcode.Base image;
    public boolean selected;
    public boolean correct;
    public Integer percentage;
    public ArrayList<String> smsTo;
    public ArrayList<String> smsMessage;
}
