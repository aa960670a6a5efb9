/*
 * Bouncer whose fields stay unset and whose isNull returns true.
 */
package com.ralvirix.bouncer.domain.model;

public class BouncerNulo extends Bouncer {


  @Override
  public boolean isNull() {
    return true;
  }
}
