/*
 * Adds list mapping on top of the single-item transform. A null list gives an empty list, null
 * results are dropped, and order is kept.
 */
package com.ralvirix.bouncer.domain;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMapper<T, U> implements IMapper<T, U> {


  @Override
  public abstract T transform(U u);

  public List<T> transform(List<U> value) {
    List<T> list = new ArrayList<>();
    if (value != null) {
      for (U u : value) {
        final T t = transform(u);
        if (t != null) {
          list.add(t);
        }
      }
    }
    return list;
  }


}
