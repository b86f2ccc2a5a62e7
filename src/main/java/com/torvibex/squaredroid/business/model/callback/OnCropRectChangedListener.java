/*
 * Receives the updated crop rectangle each time the crop region changes.
 */
package com.torvibex.squaredroid.business.model.callback;

import android.graphics.Rect;

public interface OnCropRectChangedListener {

  void onCropRectChanged(Rect newBitmapCropRect);

}
