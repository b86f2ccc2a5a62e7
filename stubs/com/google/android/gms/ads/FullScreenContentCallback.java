// A stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not to be had here: it needs
// the maker's ad account and Google's servers. Only the members the app calls. No ad ever loads: InterstitialAd.load
// always reports onAdFailedToLoad, and MobileAds.initialize completes at once without contacting anything.
package com.google.android.gms.ads;

/**
 * Every callback does nothing unless overridden. None is ever called here, since no ad is ever shown.
 */
public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
