/*
 * Base dialog fragment holding a typed listener, with setListener and show that return this cast
 * to the caller's chosen subtype.
 */
package com.torvibex.core.arch.ui.fragment.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class CoreDialogFragment<L extends DialogFragmentListener> extends DialogFragment {

    protected L listener;

    public <F extends CoreDialogFragment<L>> F setListener(L listener) {
        this.listener = listener;
        return (F) this;
    }

    public <F extends CoreDialogFragment<L>> F show(FragmentActivity activity) {
        // The fragment is tagged with the runtime subclass's simple name, so each subclass gets
        // its own tag.
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
        return (F) this;
    }
}
