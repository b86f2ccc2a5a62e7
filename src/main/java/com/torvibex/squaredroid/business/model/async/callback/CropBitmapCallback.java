/*
 * Defines a callback that receives the path of a cropped bitmap.
 */
package com.torvibex.squaredroid.business.model.async.callback;

import com.torvibex.core.concurrency.CoreCallback;

public abstract class CropBitmapCallback implements CoreCallback {
    public abstract void onCrop(String path);
}
