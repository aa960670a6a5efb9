package com.ralvirix.bouncer.repository;

import com.ralvirix.bouncer.domain.ISimpleCacheController;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of the bouncer service. Its base URL is a setting of the app, handed in
 * once with setBaseUrl.
 */
public class BouncerDataStore {

  private static BouncerDataStore instance;
  private static String baseUrl;
  private final Retrofit retrofit;

  private BouncerDataStore() {
    retrofit = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();
  }

  public static void setBaseUrl(String url) {
    baseUrl = url;
  }

  public static BouncerDataStore getInstance(ISimpleCacheController cacheController) {
    if (instance == null) {
      instance = new BouncerDataStore();
    }
    return instance;
  }

  public Retrofit getRetrofit() {
    return retrofit;
  }

}
