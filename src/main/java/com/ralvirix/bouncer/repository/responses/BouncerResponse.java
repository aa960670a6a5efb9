package com.ralvirix.bouncer.repository.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The bouncer's answer: which hosts the app uses, and whether the backend runs in static mode.
 */
public class BouncerResponse {

  @SerializedName("static")
  public boolean estatico;
  public String rest;
  public String socket;
  public String token;

}
