/*
 * Receives the saved file path; both save tasks here deliver it through onSaveFinished.
 */
package com.torvibex.squaredroid.business.model.async.callback;

import com.torvibex.core.concurrency.CoreCallback;

public abstract class SaveBitmapToFileCallback implements CoreCallback {

  public abstract void onSaveFinished(String filePath);

}
