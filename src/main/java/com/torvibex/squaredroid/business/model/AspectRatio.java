/*
 * Fixed width-to-height proportions for the output image, each held as two doubles; getRatio turns
 * a pair back into its constant by exact comparison.
 */
package com.torvibex.squaredroid.business.model;

public enum AspectRatio {

    SQUARE(1, 1),
    PORTRAIT(4, 5),
    STORY(9, 16),
    LANDSCAPE(1.91, 1);

    private final double widthRatio;
    private final double heightRatio;

    AspectRatio(double widthRatio, double heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    public static AspectRatio getRatio(double width, double height) {
        for(AspectRatio ratio : values()) {
            if(ratio.widthRatio == width && ratio.heightRatio == height) {
                return ratio;
            }
        }
        // A pair that matches no constant exactly, such as 2 and 1, falls back to SQUARE.
        return SQUARE;
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    public double getWidthRatio() {
        return widthRatio;
    }
}
