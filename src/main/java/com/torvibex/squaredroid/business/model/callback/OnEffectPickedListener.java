/*
 * Receives the picked Effect, CORNER or SHADOW, plus the inherited aspect-ratio and dialog
 * listener hooks.
 */
package com.torvibex.squaredroid.business.model.callback;

import com.torvibex.core.arch.ui.fragment.dialog.DialogFragmentListener;

public interface OnEffectPickedListener extends OnAspectRatioPickedListener, DialogFragmentListener {

  void onEffectPicked(Effect effect);

  enum Effect {

    CORNER,
    SHADOW

  }

}
