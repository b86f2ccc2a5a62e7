// A stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not to be had here: it needs
// the maker's ad account and Google's servers. Only the members the app calls. No ad ever loads: InterstitialAd.load
// always reports onAdFailedToLoad, and MobileAds.initialize completes at once without contacting anything.
package com.google.android.gms.ads.initialization;

/**
 * The app reads nothing from the status, so it has no members here.
 */
public interface InitializationStatus {
}
