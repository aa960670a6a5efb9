/*
 * Loads one interstitial ad unit from the atcode's ads configuration and shows it every N user
 * interactions. On the first enabled result, build sets up the shared UserInteractionController
 * with the configured frequency and this singleton as listener, then creates and preloads the
 * interstitial. Callers report interactions through changeInteraction. When the counter fires,
 * displayInterstitial shows a loaded ad or requests one, and closing an ad starts the next
 * request.
 */
package com.ralvirix.ads.presenter;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.ralvirix.ads.IAdsListener;
import com.ralvirix.ads.model.AdsDFP;

public class InterstitialController implements UserInteractionController.UserInteractionListener {

    Context context;
    private PublisherInterstitialAd interstitial;
    /**
     * build registers this static instance, not the receiver, as the interaction listener.
     */
    private static InterstitialController instance;
    UserInteractionController userInteractionController;

    public InterstitialController(Context context) {
        this.context = context;
    }


    public static InterstitialController getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialController(context);
        }
        return instance;
    }

    public void build(String atcode) {
        AdsConfiguration adsConfiguration = new AdsConfiguration(context);
        adsConfiguration.setAtcode(atcode);
        adsConfiguration.setListener(new IAdsListener() {
            @Override
            public void onSuccess(AdsDFP adsDFP) {
                // The null check on userInteractionController runs setup only once; later
                // successful builds do nothing.
                if (adsDFP != null && adsDFP.insterstitial != null && adsDFP.insterstitial.isEnabled() && userInteractionController == null) {

                    userInteractionController = UserInteractionController.getInstance();
                    userInteractionController.setFrequency(adsDFP.insterstitial.getFrequency());
                    userInteractionController.setListener(instance);

                    createIntersticial(adsDFP.insterstitial.getIdDFP());
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
        adsConfiguration.getAds();
    }


    /**
     * Needs interstitial to be set, so it is reached only after createIntersticial.
     */
    private void newAdRequest() {

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }


    private void createIntersticial(String idDFP) {

        interstitial = new PublisherInterstitialAd(context);
        interstitial.setAdUnitId(idDFP);
        newAdRequest();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("interstitial", "onAdLoaded");
            }

            @Override
            public void onAdClosed() {
                Log.d("interstitial", "closed");
                // Preloads the next ad as soon as one is dismissed, so the next trigger can show
                // it at once.
                newAdRequest();
            }

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                Log.d("interstitial", "error " + error);
            }
        });
    }


    public void displayInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            Log.d("interstitial", "show");
            interstitial.show();
        } else if (interstitial != null && !interstitial.isLoading()) {
            newAdRequest();
        }
    }


    @Override
    public void onExecuteAction() {
        displayInterstitial();
    }


    public void changeInteraction() {
        // Interactions before a successful build are ignored, since the counter does not exist
        // yet.
        if (userInteractionController != null) {
            userInteractionController.changeUserInterction();
        }
    }
}
