/*
 * Screen that sells the pro upgrade. It takes an entry point and a discount flag from its intent
 * and keeps them across recreation. It wires a billing handler, a marketing manager, an analytics
 * tracker and a data provider into a PurchaseProPresenter, which drives a PurchaseProView.
 * initInjections and createPresenter read the fields that onCreate restores.
 */
package com.torvibex.squaredroid.features.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torvibex.core.analytics.FirebaseAnalyticsTracker;
import com.torvibex.core.arch.mvp.model.EmptyModel;
import com.torvibex.core.monetization.ProAnalytics;
import com.torvibex.core.monetization.iap.FreeAndProHandler;
import com.torvibex.squaredroid.base.BaseMvpAppActivity;
import com.torvibex.squaredroid.business.marketing.AppMarketingManager;
import com.torvibex.squaredroid.business.marketing.MarketingManager;
import com.torvibex.squaredroid.features.AppPurchaseHelper;

public class PurchaseProActivity extends BaseMvpAppActivity<EmptyModel, PurchaseProMvp.View, PurchaseProMvp.Presenter> {

    private static final String BUNDLE_WHERE_FROM = "where_from";
    private static final String BUNDLE_DISCOUNT = "discount";

    private boolean isDiscount;
    private MarketingManager marketingManager;
    private FreeAndProHandler freeAndProHandler;
    private ProAnalytics.WhereFrom whereFrom;
    private ProAnalytics proAnalytics;

    /**
     * Entry point for other screens. whereFrom goes into the extras as a Serializable and discount
     * as a boolean, under the same keys that onCreate and onSaveInstanceState use.
     */
    public static void start(Activity from, ProAnalytics.WhereFrom whereFrom, boolean discount) {
        Intent intent = new Intent(from, PurchaseProActivity.class);
        intent.putExtra(BUNDLE_WHERE_FROM, whereFrom);
        intent.putExtra(BUNDLE_DISCOUNT, discount);
        from.startActivity(intent);
    }

    @Override
    public void initInjections() {
        super.initInjections();

        freeAndProHandler = (FreeAndProHandler) AppPurchaseHelper.newInstance().addTo(this);
        marketingManager = new AppMarketingManager(statisticsRepository);
        // whereFrom is captured here, so it must already hold the restored value when this runs.
        proAnalytics = new ProAnalytics(
                new FirebaseAnalyticsTracker(this, privacyManager),
                whereFrom
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A first launch reads the intent and a recreated activity reads its saved state. Both
        // happen before super.onCreate, so the fields are set for any setup it triggers.
        if (savedInstanceState == null) {
            whereFrom = (ProAnalytics.WhereFrom) getIntent().getSerializableExtra(BUNDLE_WHERE_FROM);
            // A missing extra means no discount.
            isDiscount = getIntent().getBooleanExtra(BUNDLE_DISCOUNT, false);
        } else {
            whereFrom = (ProAnalytics.WhereFrom) savedInstanceState.getSerializable(BUNDLE_WHERE_FROM);
            isDiscount = savedInstanceState.getBoolean(BUNDLE_DISCOUNT, false);
        }
        super.onCreate(savedInstanceState);
        // The open event is tracked once per launch, not again after a recreation such as a
        // rotation.
        if (savedInstanceState == null) {
            proAnalytics.trackProOpen();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that the else branch in onCreate can restore them after recreation.
        outState.putSerializable(BUNDLE_WHERE_FROM, whereFrom);
        outState.putBoolean(BUNDLE_DISCOUNT, isDiscount);
    }

    @Override
    public PurchaseProMvp.Presenter createPresenter() {
        PurchaseProDataProvider purchaseProDataProvider = new AppPurchaseProDataProvider(getResources());
        return new PurchaseProPresenter(isDiscount, freeAndProHandler, marketingManager, purchaseProDataProvider, proAnalytics);
    }

    @Override
    public PurchaseProMvp.View createView() {
        return new PurchaseProView(this);
    }

    @Override
    public EmptyModel createModel() {
        return null;
    }
}
