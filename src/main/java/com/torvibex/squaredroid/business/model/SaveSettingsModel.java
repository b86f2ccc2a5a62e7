/*
 * Holds the compression format and quality for saving a bitmap. Both values go into State and come
 * back from it under fixed keys.
 */
package com.torvibex.squaredroid.business.model;

import android.graphics.Bitmap;

import com.torvibex.core.arch.mvp.model.CoreModel;
import com.torvibex.core.base.State;

public class SaveSettingsModel implements CoreModel {

    private static final String KEY_FORMAT = "format";
    private static final String KEY_QUALITY = "quality";

    /**
     * Null until set or restored, because no default format is assigned.
     */
    private Bitmap.CompressFormat compressFormat;
    /**
     * Zero until set or restored. No range check is applied here, and the value is stored as
     * given.
     */
    private int quality;

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getQuality() {
        return quality;
    }

    @Override
    public void restoreState(State state) {
        // Reads values back under the same keys that saveState writes.
        compressFormat = state.get(KEY_FORMAT);
        quality = state.get(KEY_QUALITY);
    }

    @Override
    public void saveState(State state) {
        state.put(KEY_FORMAT, compressFormat);
        state.put(KEY_QUALITY, quality);
    }

    public void setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
