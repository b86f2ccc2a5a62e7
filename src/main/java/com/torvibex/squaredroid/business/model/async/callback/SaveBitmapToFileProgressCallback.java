/*
 * Extends the save-bitmap callback with progress updates during a save.
 */
package com.torvibex.squaredroid.business.model.async.callback;

public abstract class SaveBitmapToFileProgressCallback extends SaveBitmapToFileCallback {
    public abstract void onProgressUpdate(SaveProgress currentProgress);
}
