/*
 * Android view for the pro purchase screen. It inflates the layout, binds every widget once in the
 * constructor and forwards button clicks to the presenter, which calls the setters to fill text
 * and toggle panes. The progress, content and retry panes switch by visibility, and both
 * showContent and showRetry hide the progress bar. setTermsOfSubscriptionText stores the terms in
 * a dialog text provider that showToS displays later. The close offer uses a bottom dialog whose
 * buttons either finish the screen or call back into the presenter.
 */
package com.torvibex.squaredroid.features.purchase;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torvibex.core.arch.mvp.view.CoreViewDelegate;
import com.torvibex.core.arch.ui.fragment.NegativeAction;
import com.torvibex.core.arch.ui.fragment.PositiveAction;
import com.torvibex.core.business.string.DialogTextProvider;
import com.torvibex.core.ui.AutoScrollRecyclerView;
import com.torvibex.core.ui.DisplayUtilStatic;
import com.torvibex.squaredroid.R;

import java.util.List;

public class PurchaseProView extends CoreViewDelegate<PurchaseProActivity, PurchaseProMvp.Presenter>
        implements PurchaseProMvp.View {

    private TextView title;
    private TextView secondary;
    private Button lifetimeButton;
    private Button monthlyButton;
    private ViewGroup lifetimeAndMonthlyButtonsContainer;
    private Button yearlyButton;
    private TextView yearlyDescription;
    private TextView yearlyBadge;
    private TextView cancelAnytime;
    private FloatingActionButton close;
    private TextView termsOfSubscription;
    private AutoScrollRecyclerView autoScrollRecyclerView;
    private DialogTextProvider termsOfSubscriptionTextProvider;

    private ViewGroup content;
    private ProgressBar progressBar;
    private ViewGroup retryContainer;
    private Button retryButton;


    /**
     * Each listener reads the presenter field when it is clicked, not when the listener is
     * created.
     */
    public PurchaseProView(PurchaseProActivity activity) {
        super(activity);

        setContentView(R.layout.activity_purchase_pro);

        title = findViewById(R.id.title);
        secondary = findViewById(R.id.secondary);
        lifetimeButton = findViewById(R.id.buy_button_lifetime);
        monthlyButton = findViewById(R.id.buy_button_monthly);
        lifetimeAndMonthlyButtonsContainer = findViewById(R.id.lifetime_and_monthly_container);
        yearlyButton = findViewById(R.id.buy_button_yearly);
        yearlyDescription = findViewById(R.id.yearly_description_text);
        yearlyBadge = findViewById(R.id.yearly_badge);
        cancelAnytime = findViewById(R.id.cancel_anytime);
        close = findViewById(R.id.close);
        termsOfSubscription = findViewById(R.id.terms_of_service);
        autoScrollRecyclerView = findViewById(R.id.autoscroll_recycler_view);
        // A horizontal list, so the features scroll sideways.
        autoScrollRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        content = findViewById(R.id.content);
        progressBar = findViewById(R.id.progress);
        retryContainer = findViewById(R.id.retry_container);
        retryButton = findViewById(R.id.retry_button);

        lifetimeButton.setOnClickListener(view -> presenter.onLifetimeClick());
        monthlyButton.setOnClickListener(view -> presenter.onMonthlyClick());
        yearlyButton.setOnClickListener(view -> presenter.onYearlyClick());
        close.setOnClickListener(view -> presenter.onCloseClick());
        termsOfSubscription.setOnClickListener(view -> presenter.onToSClick());
        retryButton.setOnClickListener(view -> presenter.onRetryClick());
    }

    @Override
    public View getViewForSnackbar() {
        // Snackbars attach to the root layout.
        return findViewById(R.id.root);
    }

    @Override
    public void setFeatures(List<ProFeature> proFeatures) {
        // A new adapter replaces any previous one on every call.
        PurchaseProFeatureAdapter adapter = new PurchaseProFeatureAdapter(activity(), proFeatures);
        autoScrollRecyclerView.setAdapter(adapter);

        // Speed scales with screen density: density 2.0 gives 2.0 / 2 * 50 = 50, and density 3.0
        // gives 75, truncated to int.
        int scrollSpeedDpPerSecond = (int) (DisplayUtilStatic.getDisplayMetrics().density / 2 * 50);
        autoScrollRecyclerView.openAutoScroll(scrollSpeedDpPerSecond, false);

        autoScrollRecyclerView.setLoopEnabled(true);
    }

    @Override
    public void setLifetimeButtonText(CharSequence string) {
        lifetimeButton.setText(string);
    }

    @Override
    public void setMonthlyButtonText(CharSequence string) {
        monthlyButton.setText(string);
    }

    @Override
    public void setSecondary(String secondary) {
        this.secondary.setText(secondary);
    }

    @Override
    public void setTermsOfSubscriptionText(String text, boolean discount, boolean trialAvailable) {
        // The provider is only stored here. showToS passes it to the bottom dialog, so this must
        // run before the terms are opened.
        termsOfSubscriptionTextProvider = new DialogTextProvider() {
            @Override
            public String getTitle() {
                return PurchaseProView.this.getString(R.string.pro_terms_of_subscription_header);
            }

            @Override
            public String getMessage() {
                return text;
            }

            @Override
            public String getNegativeActionText() {
                return PurchaseProView.this.getString(R.string.close);
            }

            @Override
            public String getPositiveActionText() {
                // The positive label checks discount first, then free trial, and otherwise shows
                // explore benefits, matching the branches in the presenter's
                // onTosActionButtonClick.
                if (discount) {
                    return PurchaseProView.this.getString(R.string.pro_get_discount);
                } else if (trialAvailable) {
                    return PurchaseProView.this.getString(R.string.pro_start_free_trial);
                } else {
                    return PurchaseProView.this.getString(R.string.pro_explore_benefits);
                }
            }
        };
    }

    @Override
    public void setTitle(String title) {
        this.title.setText(title);
    }

    @Override
    public void setYearlyBadgeText(CharSequence string) {
        yearlyBadge.setText(string);
    }

    @Override
    public void setYearlyButtonText(CharSequence string) {
        yearlyButton.setText(string);
    }

    @Override
    public void setYearlyDescriptionText(CharSequence text) {
        // Null or empty text hides both the description and the cancel-anytime label; any other
        // text shows both.
        boolean show = !TextUtils.isEmpty(text);

        showView(yearlyDescription, show);
        showView(cancelAnytime, show);

        yearlyDescription.setText(text);
    }

    @Override
    public void showCloseDialog(boolean isDiscount) {
        // Each text picks its discount or regular resource from the same flag, so the title,
        // message and buttons always match one variant.
        DialogTextProvider dialogTextProvider = new DialogTextProvider() {
            @Override
            public String getTitle() {
                return PurchaseProView.this.getString(isDiscount ? R.string.pro_close_discount_title : R.string.pro_close_title);
            }

            @Override
            public String getMessage() {
                return PurchaseProView.this.getString(isDiscount ? R.string.pro_close_discount_message : R.string.pro_close_message);
            }

            @Override
            public String getPositiveActionText() {
                return PurchaseProView.this.getString(isDiscount ? R.string.pro_get_discount : R.string.pro_start_free_trial);
            }

            @Override
            public String getNegativeActionText() {
                return PurchaseProView.this.getString(isDiscount ? R.string.pro_close_discount_close : R.string.pro_close_close);
            }
        };


        // Declining finishes the screen directly, and accepting lets the presenter start the
        // offered purchase.
        showBottomDialog(dialogTextProvider, new NegativeAction() {
            @Override
            public void run() {
                PurchaseProView.this.finish();
            }
        }, new PositiveAction() {
            @Override
            public void run() {
                presenter.onCloseDialogOfferPositiveClick();
            }
        });
    }

    @Override
    public void showContent(boolean visible) {
        // Hides the progress bar whatever the value of visible, since either content or retry
        // replaces it.
        progressBar.setVisibility(View.GONE);
        content.setVisibility(visible ? View.VISIBLE: View.GONE);
    }

    @Override
    public void showOnlyYearly(boolean onlyYearly) {
        // The discount variant hides the lifetime and monthly buttons together with the
        // cancel-anytime label.
        showView(lifetimeAndMonthlyButtonsContainer, !onlyYearly, false);
        showView(cancelAnytime, !onlyYearly, false);
    }

    @Override
    public void showProgress(boolean visible) {
        // Only the progress bar changes; content and retry keep their state.
        progressBar.setVisibility(visible ? View.VISIBLE: View.GONE);
    }

    @Override
    public void showRetry(boolean visible) {
        // The progress bar is hidden here too, so a failed retry replaces it with the retry pane.
        progressBar.setVisibility(View.GONE);
        retryContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToS() {
        // Only a positive action is given. Its click goes to the presenter, which may do nothing
        // when neither a discount nor a trial applies.
        showBottomDialog(termsOfSubscriptionTextProvider, () -> presenter.onTosActionButtonClick());
    }
}
