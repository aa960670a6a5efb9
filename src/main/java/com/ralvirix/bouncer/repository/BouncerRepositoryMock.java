/*
 * Emits one fixed static Bouncer pointing at a local address, whatever app is passed. It completes
 * at once without any network access.
 */
package com.ralvirix.bouncer.repository;

import com.ralvirix.bouncer.domain.model.Bouncer;
import com.ralvirix.bouncer.domain.model.BouncingApp;

import rx.Observable;

public class BouncerRepositoryMock implements IBouncerRepository {


  @Override
  public Observable<Bouncer> load(BouncingApp app) {


      Bouncer b = new Bouncer();
      b.setEstatico(true);
      b.setRest("http://localhost:1234");
      b.setSocket("http://localhost:1234");

    return Observable.just(b);
  }


}
