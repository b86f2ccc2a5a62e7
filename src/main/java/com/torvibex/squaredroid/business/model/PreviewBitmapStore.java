package com.torvibex.squaredroid.business.model;

import android.graphics.Bitmap;

import com.torvibex.core.base.Restorable;
import com.torvibex.core.base.State;

import java.lang.ref.SoftReference;

/**
 * Holds the preview through a SoftReference, so the bitmap may be collected under memory pressure
 * and getPreviewBitmap can return null at any time.
 */
public class PreviewBitmapStore
        extends BaseStore
        implements Restorable {
    private SoftReference<Bitmap> previewBitmapWeakReference;
    private int previewBitmapInSampleSize;

    public PreviewBitmapStore() {
        this.previewBitmapWeakReference = new SoftReference<>(null);
    }

    /**
     * Recycles the bitmap; any caller still holding it must not draw it afterwards.
     */
    @Override
    public void cleanup() {
        Bitmap bitmap = previewBitmapWeakReference.get();
        if (bitmap != null) {
            bitmap.recycle();
            previewBitmapWeakReference.clear();
        }
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmapWeakReference.get();
    }

    public int getPreviewBitmapInSampleSize() {
        return previewBitmapInSampleSize;
    }

    /**
     * Nothing is saved or restored; the preview must be rebuilt after the state is recreated.
     */
    @Override
    public void restoreState(State state) {

    }

    @Override
    public void saveState(State state) {

    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        previewBitmapWeakReference = new SoftReference<>(previewBitmap);
    }

    public void setPreviewBitmapInSampleSize(int previewBitmapInSampleSize) {
        this.previewBitmapInSampleSize = previewBitmapInSampleSize;
    }
}
