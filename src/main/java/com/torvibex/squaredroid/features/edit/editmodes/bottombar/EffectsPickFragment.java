/*
 * Shows the corner and shadow effect buttons in the bottom bar and reports which effect was
 * tapped. Both buttons use this fragment as their click handler. onClick maps the view id to an
 * OnEffectPickedListener.Effect and passes it to the listener set through
 * setOnEffectPickedListener.
 */
package com.torvibex.squaredroid.features.edit.editmodes.bottombar;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.core.arch.ui.fragment.CoreFragment;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.model.callback.OnEffectPickedListener;

public class EffectsPickFragment extends CoreFragment implements View.OnClickListener {

    private View cornersButton, shadowButton;
    private OnEffectPickedListener listener;

    public static EffectsPickFragment newInstance() {
        // No arguments are needed, but an empty bundle is still attached.
        Bundle args = new Bundle();
        final EffectsPickFragment fragment = new EffectsPickFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_effects_buttons, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cornersButton = findViewById(view, R.id.bottom_bar_item_corners);
        shadowButton = findViewById(view, R.id.bottom_bar_item_shadow);

        cornersButton.setOnClickListener(this);
        shadowButton.setOnClickListener(this);
    }

    /**
     * Held only in a field, so set it before the user can tap.
     */
    public void setOnEffectPickedListener(OnEffectPickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is only logged.
        if (listener == null) {
            Log.e(getLogTag(), "Da fuq, onClick() called and listener == null");
        } else {
            // The corners button sends Effect.CORNER and the shadow button sends Effect.SHADOW;
            // other ids are ignored.
            int viewId = v.getId();
            if (viewId == R.id.bottom_bar_item_corners) {
                listener.onEffectPicked(OnEffectPickedListener.Effect.CORNER);
            } else if (viewId == R.id.bottom_bar_item_shadow) {
                listener.onEffectPicked(OnEffectPickedListener.Effect.SHADOW);
            }
        }
    }
}
