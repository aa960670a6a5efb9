/*
 * Repository-layer version of the domain interface that adds a Factory. Factory.create always
 * builds the network-backed BouncerRepository and never the mock.
 */
package com.ralvirix.bouncer.repository;

import com.ralvirix.bouncer.domain.ISimpleCacheController;

public interface IBouncerRepository extends com.ralvirix.bouncer.domain.IBouncerRepository {


  class Factory {

    public static IBouncerRepository create(ISimpleCacheController cacheController) {
      return new BouncerRepository(cacheController);
    }
  }


}
