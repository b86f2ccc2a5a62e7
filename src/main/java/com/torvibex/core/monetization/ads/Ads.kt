package com.torvibex.core.monetization.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.torvibex.core.base.CoreHandler

/**
 * Loads and shows one interstitial ad at a time through the Google Mobile Ads SDK, keeping all
 * state in this singleton. init starts SDK initialization. A loadAd call made before the
 * completion callback sets initialized schedules a delayed retry. Failed loads also retry after
 * two seconds, with the retries limited by loadAttempts, which resets after a successful load or a
 * show. showAd displays the cached ad and clears it on any full-screen callback, so loadAd has to
 * run again before the next show.
 */
object Ads {
    private const val TAG = "Ads"
    /**
     * Limit on loadAttempts, checked when each delayed retry runs; once the count reaches 5,
     * retries no longer call loadAd.
     */
    private const val MAX_LOAD_ATTEMPTS = 5
    /**
     * Milliseconds each retry waits on CoreHandler before it runs.
     */
    private const val DELAY_BETWEEN_ATTEMPTS: Long = 2000

    /**
     * Cached loaded ad; null means nothing is ready to show.
     */
    private var ad: InterstitialAd? = null
    /**
     * True while an InterstitialAd.load request is pending, so overlapping loadAd calls return
     * early.
     */
    private var isLoadingAd = false

    /**
     * Set only in the MobileAds.initialize completion callback.
     */
    private var initialized = false

    /**
     * Number of delayed retries that have run; reset to 0 on a successful load or a show.
     */
    private var loadAttempts = 0

    @JvmStatic
    fun init(context: Context) {
        MobileAds.initialize(context) { initializationStatus: InitializationStatus ->
            initialized = true
            // Sets the app volume to 0.1 once initialization has finished.
            MobileAds.setAppVolume(.1f)
        }
    }

    @JvmStatic
    fun loadAd(activity: Activity, admobId: String) {
        // The checks run in this order: a cached ad ends the call, then unfinished initialization
        // schedules a retry, then an in-flight load is left to finish.
        if (ad != null) {
            Log.w(TAG, "No need to load, ad is not null")
            return
        }
        if (!initialized) {
            retryLoadingAd(activity, admobId)
            Log.w(TAG, "MobileAds.initialize is not finished initialization")
            return
        }
        if (isLoadingAd) {
            Log.w(TAG, "Already loading, let's just wait")
            return
        }
        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(listOf("YOUR_TEST_DEVICE_ID"))
            .build()
        MobileAds.setRequestConfiguration(configuration)
        val adRequest = AdRequest.Builder().build()
        // Set before load starts so that a second loadAd during the request returns at the check
        // above.
        isLoadingAd = true
        InterstitialAd.load(activity, admobId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.w(TAG, "onAdFailedToLoad $loadAdError")
                ad = null
                isLoadingAd = false
                // Schedules another attempt after DELAY_BETWEEN_ATTEMPTS; after 5 counted retries,
                // further failures schedule tasks that do nothing.
                retryLoadingAd(activity, admobId)
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.w(TAG, "onAdLoaded")
                loadAttempts = 0
                isLoadingAd = false
                ad = interstitialAd
            }
        })
    }

    /**
     * Posts a delayed task; the cap is checked when the task runs, not when it is posted.
     */
    private fun retryLoadingAd(activity: Activity, admobId: String) {
        CoreHandler.handler.postDelayed({
            if (loadAttempts < MAX_LOAD_ATTEMPTS) {
                loadAd(activity, admobId)
                // Counted once loadAd returns, while the load itself completes later in its
                // callback.
                loadAttempts++
            }
        }, DELAY_BETWEEN_ATTEMPTS)
    }

    @JvmStatic
    fun showAd(activity: Activity) {
        if (ad == null) {
            Log.w(TAG, "Ad hasn't loaded despite $loadAttempts attempts")
            return
        }
        // Every callback nulls the cached ad, so after a show, the shown, clicked or failed ad is
        // not reused.
        ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                Log.w(TAG, "onAdClicked")
                ad = null
            }

            override fun onAdDismissedFullScreenContent() {
                Log.w(TAG, "onAdDismissedFullScreenContent")
                ad = null
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.w(TAG, "onAdFailedToShowFullScreenContent $adError")
                ad = null
            }

            override fun onAdImpression() {
                Log.w(TAG, "onAdImpression")
                ad = null
            }

            override fun onAdShowedFullScreenContent() {
                Log.w(TAG, "onAdShowedFullScreenContent")
                ad = null
            }
        }
        ad?.show(activity)
        // Resets the counter so the next sequence of loads gets the full 5 retries.
        loadAttempts = 0
    }
}
