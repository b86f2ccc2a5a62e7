/*
 * Converts between pixels and density-independent pixels using the display metrics of the
 * inherited app context.
 */
package com.torvibex.core.ui;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.torvibex.core.util.CoreUtilStatic;

public class DisplayUtilStatic extends CoreUtilStatic {

    public static int convertToDip(int pixels) {
        float density = app.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest value: 100 px at density 3 gives
        // 33.83, which becomes 33.
        return (int) (pixels / density + 0.5f);
    }

    public static int convertToPixels(int dip) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, app.getResources().getDisplayMetrics()));
    }

    public static DisplayMetrics getDisplayMetrics() {
        return app.getResources().getDisplayMetrics();
    }
}
