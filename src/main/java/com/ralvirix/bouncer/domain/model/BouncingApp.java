/*
 * App name plus an optional token. setToken returns this, so it can be chained after the
 * constructor.
 */
package com.ralvirix.bouncer.domain.model;

public class BouncingApp {

  private String appName;
  private String token;

  public BouncingApp(String appName) {
    this.appName = appName;
  }

  public String getAppName() {
    return appName;
  }

  public String getToken() {
    return token;
  }

  public BouncingApp setToken(String token) {
    this.token = token;
    return this;
  }
}
