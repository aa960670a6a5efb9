/*
 * Shown when the server cannot be reached; it keeps polling the bouncer service and moves on once
 * the bouncer reports a non-static state. getBouncer doubles nextTime and subscribes
 * BouncerSubscriber to the load; an error or a static result schedules another getBouncer on
 * retryHandler, and a dynamic result opens the splash screen with the original intent's extras and
 * data. Once the delay passes 180 seconds the activity finishes instead of retrying. onDestroy
 * cancels pending retries and the current subscription.
 */
package com.ralvirix.generica;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ralvirix.bouncer.domain.ILoadBouncerUseCase;
import com.ralvirix.bouncer.domain.LoadBouncerUseCase;
import com.ralvirix.bouncer.domain.model.Bouncer;
import com.ralvirix.bouncer.domain.model.BouncingApp;
import com.ralvirix.bouncer.repository.IBouncerRepository;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class NoServerActivity extends AppCompatActivity {

    private Subscription subscription;
    private final Handler retryHandler = new Handler();
    /**
     * Starts at 1000 ms and doubles before each load, so retries wait 2, 4, 8, 16, 32, 64 and 128
     * seconds; the eighth load sets it to 256000, which ends the polling.
     */
    private long nextTime = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_server);
        findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only changes its label to the retrying text for 3 seconds; clicks
                // made while that text is shown are ignored.
                if (((Button)findViewById(R.id.btnRetry)).getText().toString().equals(getString(R.string.no_server_retry))) {
                    ((Button) findViewById(R.id.btnRetry)).setText(getString(R.string.no_server_retrying));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((Button) findViewById(R.id.btnRetry)).setText(getString(R.string.no_server_retry));
                                }
                            });
                        }
                    }, 3000);
                }
            }
        });
        getBouncer();
    }

    @Override
    protected void onDestroy() {
        // Stops pending retries and the live subscription so no callback runs getBouncer or finish
        // after the activity is destroyed.
        retryHandler.removeCallbacksAndMessages(null);
        if ((subscription != null) && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        super.onDestroy();
    }

    private void getBouncer() {
        Log.d("bouncer", "NoServer.getBouncer " + nextTime);
        nextTime *=2;

        SimpleCacheController sCachCrtl = new SimpleCacheController(this);
        IBouncerRepository bouncerRepository = IBouncerRepository.Factory.create(sCachCrtl);
        ILoadBouncerUseCase useCase = new LoadBouncerUseCase(bouncerRepository, sCachCrtl);

        // Ends any earlier subscription so only one load reports to BouncerSubscriber at a time.
        if ((subscription != null) && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        IamatApplication app = IamatApplication.getAppContext();
        subscription = useCase.load(new BouncingApp(getString(R.string.bouncer_app_id)).setToken(getString(R.string.bouncer_app_token)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(app.defaultSubscribeScheduler())
                .subscribe(new BouncerSubscriber());
    }

    /**
     * Passes the launching intent's extras and data URI on to the splash screen, then finishes so
     * this screen is not left in the back stack.
     */
    protected void openSplash() {
        Intent i = new Intent(this, SplashActivityWithoutLogin.class);
        Intent defIntent = getIntent();
        Uri data= defIntent.getData();
        i.putExtras(defIntent);
        i.setData(data);
        startActivity(i);
        finish();
    }

    private final class BouncerSubscriber extends Subscriber<Bouncer> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Log.e("bouncer", "on error", e);
            // nextTime was already doubled by the failed getBouncer, so for example 128000 gives a
            // 128-second retry, while 256000 gives 256 > 180 and finishes.
            if (nextTime/1000 <= 180) {
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getBouncer(); // retry
                    }
                }, nextTime);
            } else
                finish();
        }

        @Override
        public void onNext(Bouncer bouncer) {
            // A static bouncer is treated like a failure and retried with the same backoff limit;
            // any other state opens the splash screen.
            if(bouncer.isEstatico()) {
                Log.d("bouncer", "static " + nextTime);
                if (nextTime/1000 <= 180) {
                    retryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getBouncer(); // retry
                        }
                    }, nextTime);
                } else
                    finish();
            }else {
                Log.d("bouncer", "dinamic "+ nextTime);
                openSplash();
            }
        }
    }
}
