/*
 * Builds an alert dialog around a colour wheel that is linked to value and saturation bars and
 * starts from the colour passed in the arguments. Every colour change rewrites the hex label,
 * re-centres the wheel and refreshes the store and recall buttons. Store keeps the current colour
 * in user settings, and recall restores it once and then clears it. On OK the picked colour goes
 * to the colour-picked listener as a custom colour. If that listener is absent, the inherited
 * drawer listener is told only that the colour drawer was chosen.
 */
package com.torvibex.squaredroid.features.edit.background;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.torvibex.core.image.MatchingColors;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.model.callback.OnColorPickedListener;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;
import com.torvibex.squaredroid.features.edit.util.ColorInfoUtil;
import com.torvibex.squaredroid.features.settings.UserSettings;

public class ColorTweakDialogFragment extends ImageDrawerDialogFragment {

    public static final String ARG_MATCHING_COLORS = "matching_colors";
    public static final String ARG_COLOR = "color";

    /**
     * Passes null matching colours, so only the starting colour is put in the arguments.
     */
    public static ColorTweakDialogFragment newInstance(int color) {
        return newInstance(null, color);
    }

    public static ColorTweakDialogFragment newInstance(MatchingColors matchingColors, int color) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_MATCHING_COLORS, matchingColors);
        args.putInt(ARG_COLOR, color);

        ColorTweakDialogFragment fragment = new ColorTweakDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private ColorPicker colorPicker;

    private OnColorPickedListener colorPickedListener;

    public ColorTweakDialogFragment setColorPickedListener(OnColorPickedListener colorPickedListener) {
        this.colorPickedListener = colorPickedListener;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The listener is read before the superclass call and written back afterwards when it was
        // set, so a listener given through setColorPickedListener is still in place once the
        // superclass call returns.
        OnColorPickedListener listener = colorPickedListener;

        super.onActivityCreated(savedInstanceState);

        if (listener != null) {
            colorPickedListener = listener;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        UserSettings settings = new UserSettings(SharedPrefsHelper.get());

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AppAlertDialogTheme);

        View dialogContent = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_color_tweak, null);

        colorPicker = dialogContent.findViewById(R.id.picker);
        ValueBar valueBar = dialogContent.findViewById(R.id.valuebar);
        SaturationBar saturationBar = dialogContent.findViewById(R.id.saturation_bar);
        TextView hexTextView = dialogContent.findViewById(R.id.hex);
        Button store = dialogContent.findViewById(R.id.store);
        Button recall = dialogContent.findViewById(R.id.recall);

        // When the key is missing the wheel starts transparent, which leaves the store button
        // disabled until another colour is chosen.
        final int centerColor = getArguments().getInt(ARG_COLOR, Color.TRANSPARENT);

        // Adding value bar and saturation bar
        colorPicker.addValueBar(valueBar);
        colorPicker.addSaturationBar(saturationBar);

        // Runs on every colour change, so the hex label and button states always follow the wheel.
        colorPicker.setOnColorChangedListener(newColor -> {
            hexTextView.setText(ColorInfoUtil.getColorStringFromColor(newColor));

            // Making color picker use this color as a center,
            // so user still can switch between "palette" colors
            colorPicker.setOldCenterColor(newColor);

            updateStoreAndRecallButtonState(settings, store, recall);
        });

        colorPicker.setColor(centerColor);

        // Sets the button states once for the starting colour, whether or not setColor notified
        // the listener above.
        updateStoreAndRecallButtonState(settings, store, recall);

        // Saving a colour makes a stored value exist, so this refresh enables recall.
        store.setOnClickListener(view -> {
            settings.setStoredColor(colorPicker.getColor());
            updateStoreAndRecallButtonState(settings, store, recall);
        });

        recall.setOnClickListener(view -> {
            if (settings.getStoredColor() != null) {
                colorPicker.setColor(settings.getStoredColor());
            }
            // The stored colour is cleared even after it is applied, so each store allows exactly
            // one recall and recall is disabled afterwards.
            settings.setStoredColor(null);
            updateStoreAndRecallButtonState(settings, store, recall);
        });

        builder.setView(dialogContent);

        builder.setPositiveButton(R.string.OK, (dialogInterface, i) -> {
            final int pickedColor = colorPicker.getColor();
            // The colour listener takes precedence; the drawer listener, which onAttach may set
            // from the host, gets only the COLOR type and not the picked value.
            if (colorPickedListener != null) {
                colorPickedListener.onColorPicked(ColorType.CUSTOM, pickedColor);
            } else if (listener != null) {
                listener.onDrawerPicked(DrawerFactory.Type.COLOR);
            }
        });
        // Cancel has no handler, so the dialog closes without notifying either listener.
        builder.setNegativeButton(R.string.cancel, null);

        return builder.create();
    }

    private void updateStoreAndRecallButtonState(UserSettings settings, Button store, Button recall) {
        // Store is disabled only for fully transparent; recall is enabled only while a colour is
        // stored.
        store.setEnabled(colorPicker.getColor() != Color.TRANSPARENT);
        recall.setEnabled(settings.getStoredColor() != null);
    }

}
