/*
 * Main edit bottom bar: six buttons whose clicks are forwarded by view id to an
 * OnBottomButtonsClickCallback, and which the presenter can disable or partly hide through
 * EditMvp.MainBottomBarView. Whether the scale, rotate and effects buttons are visible is kept as
 * one flag, in both the arguments and the saved state. The flag is written whenever they are shown
 * or hidden, on pause and on save, and read back in onViewStateRestored, so the hidden set
 * survives view recreation. The button fields are set only in onViewCreated, so the view-facing
 * methods need a created view.
 */
package com.torvibex.squaredroid.features.edit.editmodes.bottombar;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.torvibex.core.arch.ui.fragment.CoreFragmentWithListener;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.model.callback.OnBottomButtonsClickCallback;
import com.torvibex.squaredroid.features.edit.EditMvp;

public class MainBottomButtonsFragment extends CoreFragmentWithListener<OnBottomButtonsClickCallback> implements View.OnClickListener, EditMvp.MainBottomBarView {

    private static final String BUNDLE_NON_STRETCH_BUTTONS_VISIBILITY = "non_stretch_buttons_visibility";

    private View canvasButton;
    private View backgroundButton;
    private View scaleButton;
    private View rotateButton;
    private View cropButton;
    private View effectsButton;

    /**
     * The flag starts as true, so a fresh bar shows all six buttons.
     */
    public static MainBottomButtonsFragment newInstance() {
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_NON_STRETCH_BUTTONS_VISIBILITY, true);
        MainBottomButtonsFragment fragment = new MainBottomButtonsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(final View view) {
        // A click that arrives before a listener is attached is logged and dropped.
        if (listener == null) {
            Log.e(getLogTag(), "Da fuq, onClick() called and listener == null");
            return;
        }
        final int viewId = view.getId();

        // Each of the six buttons uses this fragment as its click listener; an id outside these
        // six does nothing.
        if (viewId == R.id.bottom_bar_item_canvas) {
            listener.onCanvasClick();
        } else if (viewId == R.id.bottom_bar_item_background) {
            listener.onBackgroundClick();
        } else if (viewId == R.id.bottom_bar_item_scale) {
            listener.onScaleClick();
        } else if (viewId == R.id.bottom_bar_item_rotate) {
            listener.onRotateClick();
        } else if (viewId == R.id.bottom_bar_item_crop) {
            listener.onCropClick();
        } else if (viewId == R.id.bottom_bar_item_effects) {
            listener.onEffectsClick();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_edit_buttons, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the current visibility in the arguments, so a later onViewStateRestored that has
        // no saved state still restores it. scaleButton must already be set here.
        if (getArguments() != null) {
            getArguments().putBoolean(BUNDLE_NON_STRETCH_BUTTONS_VISIBILITY, scaleButton.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (scaleButton != null) {
            // Only the scale button is sampled, because the three non-stretch buttons are always
            // shown or hidden together by showNonStretchStyleButtons.
            outState.putBoolean(BUNDLE_NON_STRETCH_BUTTONS_VISIBILITY, scaleButton.getVisibility() == View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        canvasButton = findViewById(view, R.id.bottom_bar_item_canvas);
        backgroundButton = findViewById(view, R.id.bottom_bar_item_background);
        scaleButton = findViewById(view, R.id.bottom_bar_item_scale);
        rotateButton = findViewById(view, R.id.bottom_bar_item_rotate);
        cropButton = findViewById(view, R.id.bottom_bar_item_crop);
        effectsButton = findViewById(view, R.id.bottom_bar_item_effects);

        canvasButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        scaleButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Saved state takes priority over the arguments, when it holds the flag (it does not when
        // it was saved without a view). With neither available, the buttons default to visible.
        boolean visible = true;
        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_NON_STRETCH_BUTTONS_VISIBILITY)) {
            visible = savedInstanceState.getBoolean(BUNDLE_NON_STRETCH_BUTTONS_VISIBILITY);
        } else if (getArguments() != null) {
            visible = getArguments().getBoolean(BUNDLE_NON_STRETCH_BUTTONS_VISIBILITY);
        }
        // This also writes the flag back into the arguments, keeping them in step with what was
        // restored.
        showNonStretchStyleButtons(visible);
    }

    /**
     * true disables all six buttons and false enables them again; their visibility is left as it
     * is.
     */
    @Override
    public void showBlockedUi(final boolean show) {
        canvasButton.setEnabled(!show);
        backgroundButton.setEnabled(!show);
        rotateButton.setEnabled(!show);
        scaleButton.setEnabled(!show);
        cropButton.setEnabled(!show);
        effectsButton.setEnabled(!show);
    }

    @Override
    public void showNonStretchStyleButtons(final boolean show) {
        // The flag is written before the views change, so every caller, whether the presenter or a
        // restore, leaves the arguments matching the screen. Canvas, background and crop are never
        // hidden here.
        if (getArguments() != null) {
            getArguments().putBoolean(BUNDLE_NON_STRETCH_BUTTONS_VISIBILITY, show);
        }
        showView(scaleButton, show, true);
        showView(rotateButton, show, true);
        showView(effectsButton, show, true);
    }
}
