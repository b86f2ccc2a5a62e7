/*
 * Empty marker type that bounds CoreDialogFragment's listener parameter.
 */
package com.torvibex.core.arch.ui.fragment.dialog;

public interface DialogFragmentListener {
}
