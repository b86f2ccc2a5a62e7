/*
 * Adds to CreateBitmapCallback a hook that receives CreateBitmapProgress stages.
 */
package com.torvibex.squaredroid.business.model.async.callback;

public abstract class CreateBitmapProgressCallback extends CreateBitmapCallback {

  public abstract void onProgressUpdate(CreateBitmapProgress progress);

}
