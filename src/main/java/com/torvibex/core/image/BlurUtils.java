package com.torvibex.core.image;

import android.graphics.Bitmap;

import com.torvibex.core.image.renderscript.RenderScriptBlur;

/**
 * Blurring pictures.
 */
public class BlurUtils {

    /**
     * A blurred copy of bitmap; radius runs from 1 to 25 pixels.
     */
    public static Bitmap blurWithRenderScript(Bitmap bitmap, float radius) {
        return RenderScriptBlur.get().blur(bitmap, radius);
    }
}
