// A stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not to be had here: it needs
// the maker's ad account and Google's servers. Only the members the app calls. No ad ever loads: InterstitialAd.load
// always reports onAdFailedToLoad, and MobileAds.initialize completes at once without contacting anything.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * There is nothing to initialize: the listener is called on the main thread with an empty status.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener == null) return;
        InitializationStatus status = new InitializationStatus() {
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }

    /**
     * No ad plays sound here: nothing to do.
     */
    public static void setAppVolume(float volume) {
    }

    /**
     * No ad is requested here: the configuration is not used.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
