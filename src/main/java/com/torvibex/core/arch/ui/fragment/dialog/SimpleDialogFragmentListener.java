/*
 * Concrete, empty listener type for dialogs that need no callbacks.
 */
package com.torvibex.core.arch.ui.fragment.dialog;

public class SimpleDialogFragmentListener implements DialogFragmentListener {

}
