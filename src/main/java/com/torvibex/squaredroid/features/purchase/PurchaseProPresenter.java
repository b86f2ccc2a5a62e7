/*
 * Decides what the pro purchase screen shows and what each click does. onViewBound fills the fixed
 * texts and reports the visit to the marketing manager. onFreeUser, given whether Google Play is
 * connected and whether a trial is available, either fills the prices or switches to the retry
 * pane. onProUser ends the screen after a purchase. Each purchase starts through an inherited
 * delegate method after an analytics event that names the start type, and the discount flag fixed
 * at construction selects between the discounted and regular yearly offers.
 */
package com.torvibex.squaredroid.features.purchase;

import com.torvibex.core.monetization.ProAnalytics;
import com.torvibex.core.monetization.iap.CorePurchaseProPresenterDelegate;
import com.torvibex.core.monetization.iap.FreeAndProHandler;
import com.torvibex.core.util.Strings;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.marketing.MarketingManager;

public class PurchaseProPresenter extends CorePurchaseProPresenterDelegate<PurchaseProMvp.View>
        implements PurchaseProMvp.Presenter {

    /**
     * Keeps the close offer dialog to at most one showing; the next close finishes the screen.
     */
    private boolean wasCloseDialogShown = false;
    /**
     * Stays false until onFreeUser reports a connection, so closing before prices load finishes
     * the screen at once.
     */
    private boolean isGooglePlayConnected = false;

    private final boolean isDiscount;
    private final ProAnalytics proAnalytics;
    private FreeAndProHandler freeAndProHandler;
    private MarketingManager marketingManager;
    private PurchaseProDataProvider purchaseProDataProvider;


    public PurchaseProPresenter(boolean isDiscount,
                                FreeAndProHandler freeAndProHandler,
                                MarketingManager marketingManager,
                                PurchaseProDataProvider purchaseProDataProvider,
                                ProAnalytics proAnalytics) {
        super(freeAndProHandler);

        this.isDiscount = isDiscount;
        this.freeAndProHandler = freeAndProHandler;
        this.marketingManager = marketingManager;
        this.purchaseProDataProvider = purchaseProDataProvider;
        this.proAnalytics = proAnalytics;
    }

    @Override
    protected void onViewBound() {
        // The marketing manager is told which variant was shown, and the title follows the same
        // flag.
        if (isDiscount) {
            marketingManager.onProDiscountWasOffered();
        } else {
            marketingManager.onProScreenWasShown();
        }
        view.setTitle(isDiscount ? purchaseProDataProvider.getTitleDiscount() : purchaseProDataProvider.getTitle());
        view.setSecondary(purchaseProDataProvider.getSecondary());
        view.setFeatures(purchaseProDataProvider.getFeatures());

    }

    @Override
    public boolean onBackPressed() {
        onCloseClick();
        return false;
    }

    @Override
    public void onCloseClick() {
        // Example: with a connection, no discount, a trial available and no dialog shown yet, the
        // offer dialog opens and the flag is set, so a second close finishes. Without a
        // connection, or with neither a discount nor a trial, the screen finishes at once.
        if (wasCloseDialogShown || !isGooglePlayConnected) {
            view.finish();
        } else {
            if (isDiscount) {
                proAnalytics.trackProCloseClicked();
                view.showCloseDialog(true);
                wasCloseDialogShown = true;
            } else if (isTrialAvailable()) {
                proAnalytics.trackProCloseClicked();
                view.showCloseDialog(false);
                wasCloseDialogShown = true;
            } else {
                view.finish();
            }
        }
    }

    @Override
    public void onCloseDialogOfferPositiveClick() {
        // The close dialog's accept button starts the same yearly offer the dialog advertised,
        // tagged with a start type specific to closing.
        if (isDiscount) {
            proAnalytics.trackProSubscriptionClicked(ProAnalytics.SubscriptionStartType.TRIAL_CLOSE_DISCOUNT);
            startProYearlyDiscountPurchase();
        } else {
            proAnalytics.trackProSubscriptionClicked(ProAnalytics.SubscriptionStartType.TRIAL_CLOSE);
            startProYearlyPurchase();
        }
    }

    @Override
    public void onFreeUser(boolean isGooglePlayConnected, boolean isTrialAvailable) {
        super.onFreeUser(isGooglePlayConnected, isTrialAvailable);

        // Kept for onCloseClick, which skips the offer dialog when billing is unavailable.
        this.isGooglePlayConnected = isGooglePlayConnected;

        if (isGooglePlayConnected) {
            if (isDiscount) {
                // Discount variant: the button carries the discounted price and the description
                // carries the regular yearly price, and only the yearly option stays visible.
                view.setYearlyButtonText(purchaseProDataProvider.getYearlyButtonTextNoTrial(getYearlyDiscountPrice()));
                view.setYearlyDescriptionText(purchaseProDataProvider.getYearlyDescriptionDiscountText(getYearlyPrice()));

                // Called after setYearlyDescriptionText so that the cancel-anytime label shown by
                // that call is hidden again.
                view.showOnlyYearly(true);

            } else {
                // Called first here, so the description call that follows decides whether the
                // cancel-anytime label shows.
                view.showOnlyYearly(false);

                view.setLifetimeButtonText(purchaseProDataProvider.getLifetimeButtonText(getLifetimePrice()));
                view.setMonthlyButtonText(purchaseProDataProvider.getMonthlyButtonText(getMonthlyPrice()));

                if (isTrialAvailable) {
                    view.setYearlyButtonText(purchaseProDataProvider.getYearlyButtonText(getYearlyPrice()));
                    view.setYearlyDescriptionText(purchaseProDataProvider.getYearlyDescriptionText(getYearlyPrice()));
                } else {
                    view.setYearlyButtonText(purchaseProDataProvider.getYearlyButtonTextNoTrial(getYearlyPrice()));
                    // Null hides both the description and the cancel-anytime label in the view.
                    view.setYearlyDescriptionText(null);
                }
            }

            view.setYearlyBadgeText(purchaseProDataProvider.getYearlyBadgeText(isDiscount));
            // The terms text gets all four prices, plus the flags that choose the action label of
            // the terms dialog.
            view.setTermsOfSubscriptionText(
                    purchaseProDataProvider.getTermsOfSubscription(
                            getMonthlyPrice(),
                            getYearlyPrice(),
                            getYearlyDiscountPrice(),
                            getLifetimePrice()
                    ),
                    isDiscount,
                    isTrialAvailable
            );
            view.showContent(true);
            view.showRetry(false);
            proAnalytics.trackProLoadSuccess();
        } else {
            // Billing is unreachable, so content is hidden and the retry pane shown; onRetryClick
            // then asks the handler to refresh.
            proAnalytics.trackProLoadFail();

            view.showContent(false);
            view.showRetry(true);
        }
    }

    @Override
    public void onLifetimeClick() {
        proAnalytics.trackProSubscriptionClicked(ProAnalytics.SubscriptionStartType.LIFETIME);
        startProLifetimePurchase();
    }

    @Override
    public void onMonthlyClick() {
        proAnalytics.trackProSubscriptionClicked(ProAnalytics.SubscriptionStartType.MONTHLY);
        startProMonthlyPurchase();
    }

    @Override
    public void onProUser() {
        super.onProUser();

        proAnalytics.trackProSubscribed();
        // The message is the thank-you text with a heart emoji on each side.
        String message = Strings.getString(R.string.heart_emoji) + " "
                + Strings.getString(R.string.thank_you_enjoy) + " "
                + Strings.getString(R.string.heart_emoji);
        view.showToast(message);
        view.vibrate();
        view.finishOk();
    }

    @Override
    public void onRetryClick() {
        // The progress bar stays until showContent or showRetry hides it, and onFreeUser calls
        // both.
        view.showProgress(true);
        freeAndProHandler.refresh();
    }

    @Override
    public void onToSClick() {
        proAnalytics.trackProTosClicked();
        view.showToS();
    }

    @Override
    public void onTosActionButtonClick() {
        // With neither a discount nor a trial, the button does nothing, and the view labels it as
        // exploring benefits.
        if (isDiscount) {
            proAnalytics.trackProSubscriptionClicked(ProAnalytics.SubscriptionStartType.TRIAL_TOS_DISCOUNT);
            startProYearlyDiscountPurchase();
        } else if (isTrialAvailable()) {
            proAnalytics.trackProSubscriptionClicked(ProAnalytics.SubscriptionStartType.TRIAL_TOS);
            startProYearlyPurchase();
        }
    }


    @Override
    public void onYearlyClick() {
        // The discount variant starts the discounted purchase; otherwise the regular yearly
        // purchase starts, tracked as the main trial start.
        if (isDiscount) {
            proAnalytics.trackProSubscriptionClicked(ProAnalytics.SubscriptionStartType.DISCOUNT);
            startProYearlyDiscountPurchase();
        } else {
            proAnalytics.trackProSubscriptionClicked(ProAnalytics.SubscriptionStartType.TRIAL_MAIN);
            startProYearlyPurchase();
        }
    }

}
