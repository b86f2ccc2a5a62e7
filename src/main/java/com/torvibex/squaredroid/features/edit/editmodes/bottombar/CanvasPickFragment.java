/*
 * Shows four canvas shape buttons in the bottom bar and reports the chosen aspect ratio. It also
 * carries a DrawerFactory.Type passed in through newInstance and keeps it across recreation.
 * onCreate reads the type from saved state when present and otherwise from the arguments, and
 * onSaveInstanceState writes it back under the same key. Taps reach onClick, which maps the view
 * id to an AspectRatio for the listener set through setOnAspectRatioPickedListener.
 */
package com.torvibex.squaredroid.features.edit.editmodes.bottombar;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvibex.core.arch.ui.fragment.CoreFragment;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.model.AspectRatio;
import com.torvibex.squaredroid.business.model.callback.OnAspectRatioPickedListener;
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;

public class CanvasPickFragment extends CoreFragment implements View.OnClickListener {

    /**
     * Serves as both the argument key and the saved-state key, so first creation and restore read
     * the same entry.
     */
    private static final String ARG_CURRENT_DRAWER_TYPE = "currentDrawerType";

    private View squareButton;
    private View portraitButton;
    private View storyButton;
    private View landscapeButton;
    private OnAspectRatioPickedListener listener;
    private DrawerFactory.Type currentType;

    public static CanvasPickFragment newInstance(DrawerFactory.Type drawerType) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CURRENT_DRAWER_TYPE, drawerType);
        final CanvasPickFragment fragment = new CanvasPickFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, so a restored fragment keeps the type it
        // last saved.
        if (savedInstanceState != null) {
            currentType = (DrawerFactory.Type) savedInstanceState.getSerializable(ARG_CURRENT_DRAWER_TYPE);
        } else {
            currentType = (DrawerFactory.Type) getArguments().getSerializable(ARG_CURRENT_DRAWER_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_canvas_buttons, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        squareButton = findViewById(view, R.id.bottom_bar_item_square);
        portraitButton = findViewById(view, R.id.bottom_bar_item_portrait);
        storyButton = findViewById(view, R.id.bottom_bar_item_story);
        landscapeButton = findViewById(view, R.id.bottom_bar_item_landscape);

        // All four buttons share this fragment as their click handler, so onClick tells them apart
        // by view id.
        squareButton.setOnClickListener(this);
        portraitButton.setOnClickListener(this);
        storyButton.setOnClickListener(this);
        landscapeButton.setOnClickListener(this);
    }

    /**
     * Held only in a field, so set it before taps arrive.
     */
    public void setOnAspectRatioPickedListener(OnAspectRatioPickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener the tap is logged and ignored.
        if (listener == null) {
            Log.e(getLogTag(), "Da fuq, onClick() called and listener == null");
        } else {
            // For example, the story button sends AspectRatio.STORY; unknown ids do nothing.
            int viewId = v.getId();
            if (viewId == R.id.bottom_bar_item_square) {
                listener.onAspectRatioPicked(AspectRatio.SQUARE);
            } else if (viewId == R.id.bottom_bar_item_portrait) {
                listener.onAspectRatioPicked(AspectRatio.PORTRAIT);
            } else if (viewId == R.id.bottom_bar_item_story) {
                listener.onAspectRatioPicked(AspectRatio.STORY);
            } else if (viewId == R.id.bottom_bar_item_landscape) {
                listener.onAspectRatioPicked(AspectRatio.LANDSCAPE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the type so that onCreate can restore it.
        outState.putSerializable(ARG_CURRENT_DRAWER_TYPE, currentType);
    }
}
