/*
 * Source of an app's Bouncer host settings, delivered as an Observable.
 */
package com.ralvirix.bouncer.domain;

import com.ralvirix.bouncer.domain.model.Bouncer;
import com.ralvirix.bouncer.domain.model.BouncingApp;

import rx.Observable;

public interface IBouncerRepository {

  Observable<Bouncer> load(BouncingApp app);

}
