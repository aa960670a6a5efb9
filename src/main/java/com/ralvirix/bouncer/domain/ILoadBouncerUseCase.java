/*
 * Entry point for loading an app's Bouncer settings through an Observable.
 */
package com.ralvirix.bouncer.domain;

import com.ralvirix.bouncer.domain.model.Bouncer;
import com.ralvirix.bouncer.domain.model.BouncingApp;

import rx.Observable;

public interface ILoadBouncerUseCase {

  Observable<Bouncer> load(BouncingApp app);

}
