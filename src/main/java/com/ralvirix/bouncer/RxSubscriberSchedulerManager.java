/*
 * Gives out a single instance, created on first request, whose default subscribe scheduler is
 * RxJava's io scheduler, picked on first call and then reused.
 */
package com.ralvirix.bouncer;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The scheduler that subscriptions of the app run on by default.
 */
public class RxSubscriberSchedulerManager {

  private static RxSubscriberSchedulerManager instance;
  private Scheduler defaultSubscribeScheduler;

  public static RxSubscriberSchedulerManager getInstance() {
    if (instance == null) {
      instance = new RxSubscriberSchedulerManager();
    }
    return instance;
  }

  public Scheduler defaultSubscribeScheduler() {
    // Set lazily, so every caller after the first gets the same io scheduler.
    if (defaultSubscribeScheduler == null) {
      defaultSubscribeScheduler = Schedulers.io();
    }
    return defaultSubscribeScheduler;
  }

}
