/*
 * Application class that runs the core app startup and then configures and starts PremiumHelper
 * with ad unit IDs and app resources. It also names the public storage folder and supplies no app
 * navigator.
 */
package com.torvibex.squaredroid;

import androidx.annotation.Nullable;

import b7.g_2;

import com.torvibex.core.arch.AppNavigator;
import com.torvibex.core.arch.CoreApp;
import com.torvibex.squaredroid.features.start.SqdrStartActivity;
import com.zipoapps.ads.config.AdManagerConfiguration;
import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;

import q6.d_2;

public class SqdrApp extends CoreApp {

    private static final String FOLDER_NAME = "SquareDroid";

    /**
     * Runs d_2.b.b() first and then builds the ad configuration. That configuration goes into the
     * PremiumHelper configuration builder along with the start activity, main SKU, layouts, flags
     * and links, and the result is handed to PremiumHelper.S. PremiumHelper.E() is used only after
     * that call.
     */
    private void initPremiumHelper() {
        d_2.b.b();

        // The exit banner and exit native slots reuse the same ad unit strings as the regular
        // banner and native ads.
        AdManagerConfiguration adManagerConfiguration = new AdManagerConfiguration.Builder()
                .bannerAd(getString(R.string.ad_unit_banner_ad))
                .interstitialAd(getString(R.string.ad_unit_interstitial_ad))
                .rewardedAd(getString(R.string.ad_unit_rewarded_ad))
                .nativeAd(getString(R.string.ad_unit_native_ad))
                .exitBannerAd(getString(R.string.ad_unit_banner_ad))
                .exitNativeAd(getString(R.string.ad_unit_native_ad))
                .build();

        PremiumHelperConfiguration configuration = new PremiumHelperConfiguration.a_2(false)
                .f(SqdrStartActivity.class)
                .e(getString(R.string.main_sku))
                .s(R.layout.activity_start_like_pro_x)
                .j(R.layout.activity_relaunch_premium)
                .i(R.layout.activity_relaunch_premium_one_time)
                .h(g_2.b.VALIDATE_INTENT)
                .a(adManagerConfiguration, null)
                .r(true)
                .o(20L)
                .u(true)
                .l(120L)
                .t(getString(R.string.terms_link))
                .g(getString(R.string.privacy_policy_link))
                .d();

        PremiumHelper.S(this, configuration);
        PremiumHelper helper = PremiumHelper.E();
        // Passes the main SKU together with the fixed "$11.11" text.
        helper.t(getString(R.string.main_sku), "$11.11");
    }

    @Nullable
    @Override
    public AppNavigator getAppNavigator() {
        return null;
    }


    @Override
    public String getPublicStorageAppFolderName() {
        return FOLDER_NAME;
    }

    @Override
    public void onCreate() {
        // super.onCreate() runs before initPremiumHelper, so core app initialization is finished
        // before PremiumHelper is configured.
        super.onCreate();

        initPremiumHelper();
    }
}
