/*
 * Loads Bouncer settings from the repository and records each one's host settings in the cache
 * under object id "host" as it passes through. The cache writes happen inside map, so they run
 * only after the Observable is subscribed, and on whichever thread emits. The Bouncer itself is
 * emitted unchanged.
 */
package com.ralvirix.bouncer.domain;

import com.ralvirix.bouncer.domain.model.Bouncer;
import com.ralvirix.bouncer.domain.model.BouncingApp;

import rx.Observable;
import rx.functions.Func1;

public class LoadBouncerUseCase implements ILoadBouncerUseCase {

  private final ISimpleCacheController cacheController;
  private final IBouncerRepository repository;

  public LoadBouncerUseCase(
          IBouncerRepository repository,
          ISimpleCacheController cacheController) {

    this.cacheController = cacheController;
    this.repository = repository;
  }

  @Override
  public Observable<Bouncer> load(BouncingApp app) {
    return repository.load(app)
           .map(new Func1<Bouncer, Bouncer>() {
             @Override
             public Bouncer call(Bouncer bouncer) {

               // A null-object Bouncer passes straight through and leaves the cache as it was.
               if (!bouncer.isNull()) {

                 // update caché with new bouncer info
                 cacheController.save("host", "rest", bouncer.getRest());
                 // A static host stores the fixed socket value; otherwise the Bouncer's own socket
                 // address is stored.
                 if (bouncer.isEstatico()) {
                   cacheController.save("host", "static", "true");
                   cacheController.save("host", "socket", "invalid.com");
                 } else {
                   cacheController.save("host", "static", "false");
                   cacheController.save("host", "socket", bouncer.getSocket());
                 }

               }

               return bouncer;
             }
           });
  }

}
