/*
 * Contract between the pro purchase screen and its presenter. The view forwards clicks to the
 * presenter, and the presenter pushes titles, prices, terms text and visibility states back into
 * the view.
 */
package com.torvibex.squaredroid.features.purchase;

import com.torvibex.core.arch.mvp.presenter.CorePresenter;
import com.torvibex.core.arch.mvp.view.CoreView;

import java.util.List;

public interface PurchaseProMvp {

    /**
     * Callbacks that the view invokes from its button listeners and dialog actions.
     */
    interface Presenter extends CorePresenter<PurchaseProMvp.View> {

        void onCloseClick();
        void onCloseDialogOfferPositiveClick();
        void onLifetimeClick();
        void onMonthlyClick();
        void onRetryClick();
        void onToSClick();
        void onTosActionButtonClick();
        void onYearlyClick();

    }

    /**
     * The setters take text that is already formatted, and the show methods toggle panes. showToS
     * displays the text that was last given to setTermsOfSubscriptionText.
     */
    interface View extends CoreView<PurchaseProMvp.Presenter> {

        void setFeatures(List<ProFeature> proFeatures);
        void setLifetimeButtonText(CharSequence string);
        void setMonthlyButtonText(CharSequence string);
        void setSecondary(String secondary);
        void setTitle(String title);
        void setTermsOfSubscriptionText(String text, boolean discount, boolean trialAvailable);
        void setYearlyBadgeText(CharSequence string);
        void setYearlyButtonText(CharSequence string);
        void setYearlyDescriptionText(CharSequence text);

        void showCloseDialog(boolean isDiscount);
        void showContent(boolean visible);
        void showOnlyYearly(boolean onlyYearly);
        void showProgress(boolean visible);
        void showRetry(boolean visible);
        void showToS();

    }

}
