package com.torvibex.core.image;

import android.graphics.Bitmap;

import org.michaelevans.colorart.library.ColorArt;

import java.io.Serializable;

/**
 * Four colours that go with a picture: its background colour and the primary, secondary and
 * detail colours that stand out on it. Serializable, so it can travel in bundles and settings.
 */
public class MatchingColors implements Serializable {

    private final int firstColor;
    private final int secondColor;
    private final int thirdColor;
    private final int fourthColor;

    public MatchingColors(Bitmap bitmap) {
        ColorArt colorArt = new ColorArt(bitmap);
        firstColor = colorArt.getBackgroundColor();
        secondColor = colorArt.getPrimaryColor();
        thirdColor = colorArt.getSecondaryColor();
        fourthColor = colorArt.getDetailColor();
    }

    public int getFirstColor() {
        return firstColor;
    }

    public int getSecondColor() {
        return secondColor;
    }

    public int getThirdColor() {
        return thirdColor;
    }

    public int getFourthColor() {
        return fourthColor;
    }
}
