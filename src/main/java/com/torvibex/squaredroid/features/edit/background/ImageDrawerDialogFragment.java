/*
 * Base for dialogs that report a picked drawer: on attach the host becomes the inherited listener
 * when it implements OnDrawerPickedListener, otherwise the field keeps its existing value.
 */
package com.torvibex.squaredroid.features.edit.background;

import android.content.Context;

import com.torvibex.core.arch.ui.fragment.dialog.CoreDialogFragment;
import com.torvibex.squaredroid.business.model.callback.OnDrawerPickedListener;

public abstract class ImageDrawerDialogFragment extends CoreDialogFragment<OnDrawerPickedListener> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDrawerPickedListener) {
            listener = (OnDrawerPickedListener) context;
        }
    }

}
