// Stand-in for play-services-ads (not served): an ad request.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    /** The ad server had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
