package com.torvibex.squaredroid.business.model.async.callback;

import android.graphics.Bitmap;

import com.torvibex.core.concurrency.CoreCallback;

public abstract class LoadBitmapCallback implements CoreCallback {

  /**
   * Delivers the loaded bitmap together with the sample size it was decoded with.
   */
  public abstract void onBitmapLoaded(Bitmap bitmap, int inSampleSize);

}
