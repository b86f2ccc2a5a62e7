package com.torvibex.core.sharing;

import com.torvibex.core.arch.ui.fragment.dialog.DialogFragmentListener;

import java.io.Serializable;

/**
 * Callback that receives the package name picked in the share dialog. It is Serializable as well
 * as a dialog listener.
 */
public interface OnShareAppChosenListener extends Serializable, DialogFragmentListener {

    void onShareAppChosen(String packageName);
}
