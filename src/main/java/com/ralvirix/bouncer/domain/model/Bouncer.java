/*
 * Host settings returned for an app: a static flag, REST and socket addresses, and a token. isNull
 * is false here and true in the BouncerNulo subclass, so callers test it instead of comparing with
 * null.
 */
package com.ralvirix.bouncer.domain.model;

import com.ralvirix.bouncer.domain.INullableModel;

public class Bouncer implements INullableModel {

  private boolean estatico;
  private String rest;
  private String socket;
  private String token;

  public boolean isEstatico() {
    return estatico;
  }

  public void setEstatico(boolean estatico) {
    this.estatico = estatico;
  }

  public String getRest() {
    return rest;
  }

  public void setRest(String rest) {
    this.rest = rest;
  }

  public String getSocket() {
    return socket;
  }

  public void setSocket(String socket) {
    this.socket = socket;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  @Override
  public boolean isNull() {
    return false;
  }

}
