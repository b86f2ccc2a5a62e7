/*
 * Receives the chosen background drawer type, either alone or with an AspectRatio; implementers
 * must also handle the inherited onAspectRatioPicked and the DialogFragmentListener methods.
 */
package com.torvibex.squaredroid.business.model.callback;

import com.torvibex.core.arch.ui.fragment.dialog.DialogFragmentListener;
import com.torvibex.squaredroid.business.model.AspectRatio;
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;

public interface OnDrawerPickedListener extends OnAspectRatioPickedListener, DialogFragmentListener {

  void onDrawerPicked(DrawerFactory.Type drawerType);

  void onDrawerPicked(DrawerFactory.Type drawerType, AspectRatio aspectRatio);

}
