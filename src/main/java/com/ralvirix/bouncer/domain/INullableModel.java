/*
 * Lets a placeholder object report itself as empty instead of being null.
 */
package com.ralvirix.bouncer.domain;

public interface INullableModel {

  boolean isNull();

}
