/*
 * Fetches Bouncer settings over HTTP. A Retrofit service sends GET {appName} against the base URL
 * configured in BouncerDataStore, with the app token as a Bearer authorization header. Each JSON
 * response is then converted by BouncerResponseMapper into a Bouncer.
 */
package com.ralvirix.bouncer.repository;

import com.ralvirix.bouncer.domain.ISimpleCacheController;
import com.ralvirix.bouncer.domain.model.Bouncer;
import com.ralvirix.bouncer.domain.model.BouncingApp;
import com.ralvirix.bouncer.repository.responses.BouncerResponse;
import com.ralvirix.bouncer.repository.responses.BouncerResponseMapper;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

import rx.Observable;
import rx.functions.Func1;

public class BouncerRepository implements IBouncerRepository {

  private final BouncerService service;
  private final BouncerResponseMapper bouncerResponseMapper;


  /**
   * The Retrofit instance comes from the BouncerDataStore singleton, obtained with the given cache
   * controller.
   */
  public BouncerRepository(ISimpleCacheController cacheController) {
    this.service = BouncerService.Factory.create(BouncerDataStore
            .getInstance(cacheController).getRetrofit());
    this.bouncerResponseMapper = new BouncerResponseMapper();
  }

  @Override
  public Observable<Bouncer> load(BouncingApp app) {
    // The token must be set on the app beforehand, because the header is built by plain string
    // concatenation.
    return service.get(app.getAppName(), "Bearer " + app.getToken())
           .map(new Func1<BouncerResponse, Bouncer>() {
             @Override
             public Bouncer call(BouncerResponse bouncerResponse) {
               return bouncerResponseMapper.transform(bouncerResponse);
             }
           });
  }


  interface BouncerService {

    /**
     * Retrofit generates the implementation, and appName fills the path segment relative to the
     * base URL.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @GET("{appName}")
    Observable<BouncerResponse> get(@Path("appName") String appName, @Header("authorization")
                                    String authorization);

    class Factory {
      static BouncerService create(Retrofit retrofit) {
        return retrofit.create(BouncerService.class);
      }
    }
  }


}
