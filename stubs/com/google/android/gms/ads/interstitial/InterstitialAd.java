// A stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not to be had here: it needs
// the maker's ad account and Google's servers. Only the members the app calls. No ad ever loads: InterstitialAd.load
// always reports onAdFailedToLoad, and MobileAds.initialize completes at once without contacting anything.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * No instance is ever made here: load() always fails.
 */
public abstract class InterstitialAd {

    private static final int ERROR_CODE_NO_FILL = 3;
    private static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    /**
     * Reports onAdFailedToLoad (no fill) on the main thread, after load() has returned.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
            InterstitialAdLoadCallback loadCallback) {
        LoadAdError error = new LoadAdError(ERROR_CODE_NO_FILL, "No ad: Google Mobile Ads is not to be had here",
                ERROR_DOMAIN);
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(error));
    }

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback);

    public abstract void show(Activity activity);
}
