/*
 * Purchase fragment helper that supplies this app's store product IDs to CorePurchaseProHelper and
 * builds a marketing manager backed by usage statistics kept in shared preferences. The four SKU
 * getters return fixed constants, so the base class can query lifetime, yearly, discounted yearly
 * and monthly products by these IDs.
 */
package com.torvibex.squaredroid.features;

import android.os.Bundle;


import com.torvibex.core.monetization.iap.fragment.CorePurchaseProHelper;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.business.marketing.AppMarketingManager;
import com.torvibex.squaredroid.business.marketing.MarketingManager;
import com.torvibex.squaredroid.features.settings.AppStatisticsRepository;

import androidx.lifecycle.viewmodel.CreationExtras;

public class AppPurchaseHelper extends CorePurchaseProHelper {

    // All IAP here!

    private static final String ITEM_SKU_LIFETIME = "permanent";
    private static final String ITEM_SKU_YEARLY = "yearly_new";
    private static final String ITEM_SKU_YEARLY_DISCOUNT = "yearly_discount";
    private static final String ITEM_SKU_MONTHLY = "monthly";

    /**
     * Null until onCreate runs, because it is built there after the base fragment setup rather
     * than in a constructor.
     */
    protected MarketingManager marketingManager;

    /**
     * No-argument factory; the helper needs no configuration beyond what onCreate builds.
     */
    public static AppPurchaseHelper newInstance() {
        return new AppPurchaseHelper();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The statistics repository reads the shared SharedPrefsHelper instance, and a new
        // repository and manager pair is built each time onCreate runs, including after the
        // fragment is recreated.
        AppStatisticsRepository statisticsRepository = new AppStatisticsRepository(SharedPrefsHelper.get());
        marketingManager = new AppMarketingManager(statisticsRepository);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Supplies the creation extras for this fragment's view models: the interface default.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public String getProLifetimeSku() {
        return ITEM_SKU_LIFETIME;
    }

    @Override
    public String getProYearlySku() {
        return ITEM_SKU_YEARLY;
    }

    @Override
    public String getProYearlyDiscountSku() {
        return ITEM_SKU_YEARLY_DISCOUNT;
    }

    @Override
    public String getProMonthlySku() {
        return ITEM_SKU_MONTHLY;
    }
}
