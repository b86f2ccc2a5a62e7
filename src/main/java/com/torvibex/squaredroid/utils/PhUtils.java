/*
 * Static wrappers that forward every call to d_2 and its members, so callers never reference those
 * classes directly. The string constants are position keys for showPremiumOffering. The
 * interstitial and rewarded ad methods first log through a_2.a, then call d_2 only when
 * hasActivePurchase returns false. The support strings for sendEmail are read from app resources
 * before forwarding.
 */
package com.torvibex.squaredroid.utils;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.torvibex.squaredroid.R;

import i6.j_2;
import i6.l_2;

import q6.d_2;

import w8.a_2;

public class PhUtils {

    /**
     * Position keys passed to showPremiumOffering to mark the screen or feature that opened the
     * offer.
     */
    public static final String SETTINGS_SCREEN_SOFT_SHADOW = "settings-soft-shadow";
    public static final String SETTINGS_SCREEN_ROUNDED_CORNERS = "settings-rounded-corners";
    public static final String SETTINGS_REMOVE_ADS = "settings-remove-ads";
    public static final String BATCH_LEARN_MORE = "batch-learn-more-premium";
    public static final String HOME_SCREEN_BE_PREMIUM = "home-become-premium";
    public static final String IMAGE_EDIT_LEARN_MORE = "image-edit-learn-more-premium";

    public static final String IMAGE_EDIT_EFFECT_PREMIUM = "image-edit-effect-premium";
    public static final String SAVE_RESULTS_REMOVE_ADS = "save-results-remove-ads";

    /**
     * The three ad methods check this before showing anything.
     */
    public static boolean hasActivePurchase() {
        return d_2.d();
    }

    public static void ignoreNextAppStart() {
        d_2.e();
    }

    public static void onHappyMoment(AppCompatActivity activity, int score) {
        d_2.f(activity, -1, score);
    }

    public static boolean onMainActivityBackPressed(Activity activity) {
        return d_2.i(activity);
    }

    /**
     * Both addresses come from string resources on the given activity.
     */
    public static void sendEmail(Activity activity) {
        d_2.b.a(
                activity,
                activity.getString(R.string.support_email),
                activity.getString(R.string.support_email_premium)
        );
    }

    public static void shareMyApp(Activity activity) {
        d_2.b.c(activity);
    }

    public static void showHappyMomentOnNextActivity(AppCompatActivity activity) {
        d_2.j(activity, 555);
    }

    public static void showInterstitialAd(Activity activity) {
        // The log runs before the purchase check, so it is written even when no ad is shown.
        a_2.a("InterstitialAd: showInterstitialAd(): Activity=%s", activity.getClass().getSimpleName());
        // When a purchase is active the call does nothing past the log.
        if (!hasActivePurchase()) {
            d_2.a_2.a(activity, null);
        }
    }

    public static void showInterstitialAdOnNextActivity(Activity activity) {
        a_2.a("InterstitialAd: showInterstitialAdOnNextActivity(): Activity=%s", activity.getClass().getSimpleName());
        if (!hasActivePurchase()) {
            d_2.a_2.b(activity);
        }
    }

    public static void showPremiumOffering(Activity fromActivity, String position) {
        d_2.k(fromActivity, position);
    }

    public static void showPrivacyPolicy(Activity activity) {
        d_2.n(activity);
    }

    public static void showRateDialog(FragmentManager fragmentManager) {
        d_2.o(fragmentManager);
    }

    /**
     * The listeners are forwarded unchanged; with an active purchase d_2 never receives them.
     */
    public static void showRewardedAd(Activity activity, l_2 rewardEarnedListener, j_2 onAdClosedListener) {
        a_2.a("InterstitialAd: showRewardedAd(): Activity=%s", activity.getClass().getSimpleName());
        if (!hasActivePurchase()) {
            d_2.a_2.c(activity, rewardEarnedListener, onAdClosedListener);
        }
    }

    public static void showTermsAndConditions(AppCompatActivity activity) {
        d_2.r(activity);
    }
}
