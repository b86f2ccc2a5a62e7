// A stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not to be had here: it needs
// the maker's ad account and Google's servers. Only the members the app calls. No ad ever loads: InterstitialAd.load
// always reports onAdFailedToLoad, and MobileAds.initialize completes at once without contacting anything.
package com.google.android.gms.ads;

import java.util.List;

/**
 * No ad is requested here, so the configuration keeps nothing.
 */
public class RequestConfiguration {

    private RequestConfiguration() {
    }

    public static class Builder {

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
