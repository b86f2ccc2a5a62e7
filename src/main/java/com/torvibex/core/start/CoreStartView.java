/*
 * Builds a start screen of four card buttons, styling each from the button content that the
 * injected menu content provider returns for it, and forwards each click to the matching presenter
 * method. The first and fourth buttons are optional: null content makes them INVISIBLE, which
 * keeps their layout space. The fourth slot also follows purchase state. It is shown at
 * construction only without an active purchase and hidden on resume once one exists.
 * showGetProButton lets the presenter toggle whichever button holds the pro offer.
 */
package com.torvibex.core.start;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.card.MaterialCardView;
import com.torvibex.core.business.rate.CoreRateUsViewDelegate;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.utils.PhUtils;

/**
 * Base mvp activity view delegate for modules choosen ({@link CoreStartActivity}) screen
 */
public abstract class CoreStartView<A extends CoreStartActivity> extends CoreRateUsViewDelegate<A, CoreStartMvp.Presenter> implements CoreStartMvp.View {

    /**
     * Also consulted after construction by showGetProButton to decide which card is the pro
     * button.
     */
    private CoreStartMenuContentProvider startMenuContentProvider;

    protected ViewGroup root;
    private MaterialCardView firstButton;
    private ImageView firstImage;
    private TextView firstLabel;
    private MaterialCardView secondButton;
    private ImageView secondImage;
    private TextView secondLabel;
    private ViewGroup secondaryButtonsContainer;
    private MaterialCardView thirdButton;
    private ImageView thirdImage;
    private TextView thirdLabel;
    private MaterialCardView fourthButton;
    private ImageView fourthImage;
    private TextView fourthLabel;

    public CoreStartView(A activity, CoreStartMenuContentProvider startMenuContentProvider) {
        super(activity);

        this.startMenuContentProvider = startMenuContentProvider;

        setContentView(R.layout.activity_start);
        root = findViewById(R.id.root);
        firstButton = findViewById(R.id.first_button);
        firstImage = findViewById(R.id.first_button_icon);
        firstLabel = findViewById(R.id.first_button_label);
        secondButton = findViewById(R.id.second_buton);
        secondImage = findViewById(R.id.second_button_icon);
        secondLabel = findViewById(R.id.second_button_label);
        secondaryButtonsContainer = findViewById(R.id.secondary_buttons_container);
        thirdButton = findViewById(R.id.third_button);
        thirdImage = findViewById(R.id.third_button_image);
        thirdLabel = findViewById(R.id.third_button_label);
        fourthButton = findViewById(R.id.fourth_button);
        fourthImage = findViewById(R.id.fourth_button_image);
        fourthLabel = findViewById(R.id.fourth_button_label);

        if (startMenuContentProvider.getFirstButtonContent() != null) {
            setButtonContent(firstButton, firstImage, firstLabel, startMenuContentProvider.getFirstButtonContent());
        } else {
            firstButton.setVisibility(View.INVISIBLE);
        }
        // The second and third contents have no null check. setButtonContent dereferences them at
        // once, so the provider must return non-null for both.
        setButtonContent(secondButton, secondImage, secondLabel, startMenuContentProvider.getSecondButtonContent());
        setButtonContent(thirdButton, thirdImage, thirdLabel, startMenuContentProvider.getThirdButtonContent());

        // With fourth content present, the third button is forced VISIBLE. The fourth is made
        // VISIBLE only when no purchase is active; otherwise it keeps the visibility set in the
        // layout.
        if (startMenuContentProvider.getFourthButtonContent() != null) {
            thirdButton.setVisibility(View.VISIBLE);
            setButtonContent(fourthButton, fourthImage, fourthLabel, startMenuContentProvider.getFourthButtonContent());
            if (!PhUtils.hasActivePurchase()) {
                fourthButton.setVisibility(View.VISIBLE);
            }
        } else {
            fourthButton.setVisibility(View.INVISIBLE);
        }

        firstButton.setOnClickListener(v -> presenter.onFirstButtonClick());
        secondButton.setOnClickListener(v -> presenter.onSecondButtonClick());
        thirdButton.setOnClickListener(v -> presenter.onThirdButtonClick());
        fourthButton.setOnClickListener(v -> presenter.onFourthButtonClick());

    }


    @Override
    public View getViewForSnackbar() {
        return findViewById(R.id.root);
    }

    @Override
    public void resume() {
        super.resume();
        // Only ever hides: once a purchase is active at resume, the fourth button becomes
        // INVISIBLE, and this method never shows it again.
        if (PhUtils.hasActivePurchase()) {
            fourthButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Colors arrive as resource ids and are resolved against the activity. contentColor tints both
     * the icon and the label, while colorHighlight only drives the ripple.
     */
    protected void setButtonContent(MaterialCardView button, ImageView image, TextView label, CoreStartButtonContentProvider contentProvider) {
        int iconId = contentProvider.getIcon();
        String labelText = contentProvider.getText();
        int colorHighlight = activity().getColor(contentProvider.getColorHighlight());
        int contentColor = activity().getColor(contentProvider.getContentColor());

        button.setRippleColor(ColorStateList.valueOf(colorHighlight));
        button.setBackground(ContextCompat.getDrawable(button.getContext(), contentProvider.getBackgroundDrawable()));

        // wrap then mutate gives this button its own drawable state, so the tint does not carry
        // over to other uses of the same icon resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(activity(), iconId)).mutate();
        DrawableCompat.setTint(drawable, contentColor);
        drawable.invalidateSelf();

        label.setText(labelText);
        label.setTextColor(contentColor);
        image.setImageDrawable(drawable);
    }

    @Override
    public void showGetProButton(boolean show) {
        // Without fourth content, the third card stands in as the pro button. For example, a
        // provider returning null for the fourth button makes showGetProButton(false) hide the
        // third card.
        MaterialCardView button = startMenuContentProvider.getFourthButtonContent() == null ? thirdButton : fourthButton;
        showView(button, show, false);
    }

    @Override
    public void showSecondaryButtons(boolean show) {
        showView(secondaryButtonsContainer, show, false);

    }
}
