/*
 * Abstract CoreCallback whose single hook, onBitmapCreated, receives the created bitmap.
 */
package com.torvibex.squaredroid.business.model.async.callback;

import android.graphics.Bitmap;

import com.torvibex.core.concurrency.CoreCallback;

public abstract class CreateBitmapCallback implements CoreCallback {

  public abstract void onBitmapCreated(Bitmap bitmap);

}
