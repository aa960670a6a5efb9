/*
 * Generic loader that takes no input and emits one kind of value as an Observable.
 */
package com.ralvirix.bouncer.domain;

import rx.Observable;

public interface UseCase<T> {

  Observable<T> load();

}
