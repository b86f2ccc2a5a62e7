/*
 * Receives the picked AspectRatio; the drawer and effect listeners inherit this hook.
 */
package com.torvibex.squaredroid.business.model.callback;

import com.torvibex.squaredroid.business.model.AspectRatio;

public interface OnAspectRatioPickedListener {

  void onAspectRatioPicked(AspectRatio aspectRatio);

}
