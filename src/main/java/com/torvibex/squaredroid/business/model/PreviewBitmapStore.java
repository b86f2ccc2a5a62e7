/*
 * Keeps a downscaled preview bitmap behind a soft reference together with the sample size it was
 * decoded with; nothing is written to or read from State.
 */
package com.torvibex.squaredroid.business.model;

import android.graphics.Bitmap;

import com.torvibex.core.base.Restorable;
import com.torvibex.core.base.State;

import java.lang.ref.SoftReference;

public class PreviewBitmapStore
        extends BaseStore
        implements Restorable {
    /**
     * The collector may clear this under memory pressure, so getPreviewBitmap can return null even
     * after a bitmap was set.
     */
    private SoftReference<Bitmap> previewBitmapSoftReference;
    private int previewBitmapInSampleSize;

    public PreviewBitmapStore() {
        this.previewBitmapSoftReference = new SoftReference<>(null);
    }

    @Override
    public void cleanup() {
        Bitmap bitmap = previewBitmapSoftReference.get();
        if (bitmap != null) {
            // Recycling frees the pixel memory at once instead of waiting for the reference to
            // clear; the bitmap must not be drawn afterwards.
            bitmap.recycle();
            previewBitmapSoftReference.clear();
        }
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmapSoftReference.get();
    }

    public int getPreviewBitmapInSampleSize() {
        return previewBitmapInSampleSize;
    }

    @Override
    public void restoreState(State state) {

    }

    @Override
    public void saveState(State state) {

    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        previewBitmapSoftReference = new SoftReference<>(previewBitmap);
    }

    public void setPreviewBitmapInSampleSize(int previewBitmapInSampleSize) {
        this.previewBitmapInSampleSize = previewBitmapInSampleSize;
    }
}
