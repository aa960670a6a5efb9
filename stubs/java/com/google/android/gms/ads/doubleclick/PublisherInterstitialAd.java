// Stand-in for play-services-ads (not served): the ad service is not rebuilt, so every request
// is answered "no ad" (no fill) and no interstitial is ever loaded or shown. Each request and each
// question whether an ad is ready is written to the log.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loading;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("Ads", "interstitial " + adUnitId + ": no ad");
                loading = false;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        Log.i("Ads", "interstitial " + adUnitId + " ready: false");
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    public void show() {
    }
}
