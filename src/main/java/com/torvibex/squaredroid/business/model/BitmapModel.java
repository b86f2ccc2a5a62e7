/*
 * Holds a preview bitmap and the inSampleSize recorded with it. The bitmap is kept only through a
 * SoftReference, so the garbage collector may clear it under memory pressure. getPreviewBitmap can
 * then return null, and callers must be ready for that. saveState and restoreState do nothing, so
 * neither value passes through State.
 */
package com.torvibex.squaredroid.business.model;

import android.graphics.Bitmap;

import com.torvibex.core.arch.mvp.model.CoreModel;
import com.torvibex.core.base.State;

import java.lang.ref.SoftReference;

public class BitmapModel implements CoreModel {

    private int previewBitmapInSampleSize;
    /**
     * Starts as an empty reference, so getPreviewBitmap returns null rather than throwing before
     * any bitmap is set.
     */
    private SoftReference<Bitmap> previewBitmapSoftReference = new SoftReference<>(null);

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
