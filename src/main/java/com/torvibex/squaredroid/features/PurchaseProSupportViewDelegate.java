/*
 * Abstract view delegate that pairs an activity type with a purchase-pro presenter type; it adds
 * no behavior and passes the activity on to CoreViewDelegate.
 */
package com.torvibex.squaredroid.features;

import com.torvibex.core.arch.mvp.view.CoreViewDelegate;
import com.torvibex.core.arch.ui.CoreActivity;
import com.torvibex.core.monetization.iap.CorePurchaseProPresenter;

public abstract class PurchaseProSupportViewDelegate<A extends CoreActivity, P extends CorePurchaseProPresenter> extends CoreViewDelegate<A, P> {

    public PurchaseProSupportViewDelegate(A activity) {
        super(activity);
    }
}
