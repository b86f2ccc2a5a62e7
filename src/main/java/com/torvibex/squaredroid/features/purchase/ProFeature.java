/*
 * Holds one row of the pro feature list: an icon resource id, a text resource id and a pro-only
 * flag, set in a constructor and read back by getters.
 */
package com.torvibex.squaredroid.features.purchase;

import java.io.Serializable;

public class ProFeature implements Serializable {

    private int iconRes;
    private int textRes;
    private boolean isProOnly;

    public ProFeature(int iconRes, int textRes) {
        // With the two-argument form the feature is not pro-only.
        this(iconRes, textRes, false);
    }

    public ProFeature(int iconRes, int textRes, boolean isProOnly) {
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.isProOnly = isProOnly;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTextRes() {
        return textRes;
    }

    public boolean isProOnly() {
        return isProOnly;
    }

}
