package com.torvibex.core.util;

import android.graphics.Rect;

/**
 * Rectangle arithmetic.
 */
public class RectUtil {

    /**
     * Multiplies every edge of rect by ratio, in place.
     */
    public static void multiplyRectSize(Rect rect, float ratio) {
        rect.set(Math.round(rect.left * ratio), Math.round(rect.top * ratio),
                Math.round(rect.right * ratio), Math.round(rect.bottom * ratio));
    }
}
