/*
 * Adds a SaveProgress stage hook to the callback that receives the saved path.
 */
package com.torvibex.squaredroid.business.model.async.callback;

public abstract class SaveSingleBitmapToFileProgressCallback extends SaveBitmapToFileCallback {

  public abstract void onProgressUpdate(SaveProgress progress);

}
