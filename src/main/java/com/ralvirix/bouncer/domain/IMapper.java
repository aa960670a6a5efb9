/*
 * Converts one value of type U into a value of type T.
 */
package com.ralvirix.bouncer.domain;

public interface IMapper<T, U> {

  T transform(U u);

}
