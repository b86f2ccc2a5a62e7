/*
 * Shows four background buttons in the bottom bar and reports which background kind the user
 * tapped. Each button is wired to this fragment in onViewCreated. onClick maps the tapped view id
 * to a DrawerFactory.Type and passes it to the listener set through setOnDrawerPickedListener.
 */
package com.torvibex.squaredroid.features.edit.editmodes.bottombar;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.core.arch.ui.fragment.CoreFragment;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.model.callback.OnDrawerPickedListener;
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;

public class BackgroundPickFragment extends CoreFragment implements View.OnClickListener {

    private View colorButton;
    private View blurButton;
    private View gradientButton;
    private View stretchButton;
    private OnDrawerPickedListener listener;

    public static BackgroundPickFragment newInstance() {
        // No arguments are needed, but an empty bundle is still attached.
        Bundle args = new Bundle();
        final BackgroundPickFragment fragment = new BackgroundPickFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_background_buttons, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        colorButton = findViewById(view, R.id.bottom_bar_item_color);
        blurButton = findViewById(view, R.id.bottom_bar_item_blur);
        gradientButton = findViewById(view, R.id.bottom_bar_item_gradient);
        stretchButton = findViewById(view, R.id.bottom_bar_item_stretch);

        // All four buttons share this fragment as their click handler, so onClick tells them apart
        // by view id.
        colorButton.setOnClickListener(this);
        blurButton.setOnClickListener(this);
        gradientButton.setOnClickListener(this);
        stretchButton.setOnClickListener(this);
    }

    /**
     * The listener is held only in a field, so it must be set again on a recreated instance before
     * taps arrive.
     */
    public void setOnDrawerPickedListener(OnDrawerPickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is only logged and dropped.
        if (listener == null) {
            Log.e(getLogTag(), "Da fuq, onClick() called and listener == null");
        } else {
            // For example, tapping the blur button sends Type.BLUR; ids that match none of the
            // four buttons are ignored.
            int viewId = v.getId();
            if (viewId == R.id.bottom_bar_item_color) {
                listener.onDrawerPicked(DrawerFactory.Type.COLOR);
            } else if (viewId == R.id.bottom_bar_item_blur) {
                listener.onDrawerPicked(DrawerFactory.Type.BLUR);
            } else if (viewId == R.id.bottom_bar_item_gradient) {
                listener.onDrawerPicked(DrawerFactory.Type.GRADIENT);
            } else if (viewId == R.id.bottom_bar_item_stretch) {
                listener.onDrawerPicked(DrawerFactory.Type.STRETCH);
            }
        }
    }
}
