/*
 * String store keyed by an object id and an attribute name together.
 */
package com.ralvirix.bouncer.domain;

public interface ISimpleCacheController {


  String read(String object_id, String attribute);

  void save(String object_id, String attribute, String value);

  void clear(String object_id, String attribute);

}
