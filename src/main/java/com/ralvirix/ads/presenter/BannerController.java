/*
 * Fluent banner loader: set the atcode and an optional size, then call loadBanner. It fetches the
 * ads configuration and, if the "news" entry is enabled with a non-empty id, adds a new
 * PublisherAdView to the given container and requests an ad. Any configuration failure hides the
 * container.
 */
package com.ralvirix.ads.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ralvirix.ads.IAdsListener;
import com.ralvirix.ads.model.AdsDFP;

public class BannerController {

    /**
     * Size keys accepted by setAdSize; any other string maps to SMART_BANNER.
     */
    public static final String BANNER = "320x50";
    public static final String MEDIUM_RECTANGLE = "320x250";
    public static final String FULL_BANNER = "468x60";
    String atcodeName;
    Context context;
    AdSize adSize;

    public BannerController(Context context) {
        this.context = context;
    }

    public BannerController setAtcode(String atcodeName) {
        this.atcodeName = atcodeName;
        return this;
    }

    public BannerController setAdSize(String size) {

        // A null size throws NullPointerException, because getAdSize calls equals on it.
        adSize = getAdSize(size);
        return this;
    }


    public void loadBanner(final ViewGroup container) {

        AdsConfiguration adsConfiguration = new AdsConfiguration(context);
        adsConfiguration.setAtcode(atcodeName);
        adsConfiguration.setListener(new IAdsListener() {
            @Override
            public void onSuccess(AdsDFP adsDFP) {
                // A disabled news entry, or an enabled one with an empty id, leaves the container
                // as it was instead of hiding it.
                if (adsDFP != null && adsDFP.news != null && adsDFP.news.isEnabled()) {
                    if (!adsDFP.news.getIdDFP().isEmpty()) {

                        container.setVisibility(View.VISIBLE);
                        PublisherAdView dfpBanner = new PublisherAdView(context);
                        // Each successful load adds another ad view, so two loadBanner calls on
                        // one container stack two banners.
                        container.addView(dfpBanner);
                        dfpBanner.setAdUnitId(adsDFP.news.getIdDFP());
                        // Without setAdSize the size stays null and BANNER is used, not
                        // SMART_BANNER.
                        dfpBanner.setAdSizes(adSize != null ? adSize : AdSize.BANNER);
                        PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();
                        dfpBanner.loadAd(publisherAdRequest);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                container.setVisibility(View.GONE);
            }
        });
        adsConfiguration.getAds();
    }

    /**
     * Matches exact strings: "320x250" gives MEDIUM_RECTANGLE, while "320X250" falls through to
     * SMART_BANNER.
     */
    private AdSize getAdSize(String height) {
        if (height.equals(BANNER))
            return AdSize.BANNER;
        else if (height.equals(MEDIUM_RECTANGLE))
            return AdSize.MEDIUM_RECTANGLE;
        else if (height.equals(FULL_BANNER))
            return AdSize.FULL_BANNER;
        else
            return AdSize.SMART_BANNER;
    }
}
