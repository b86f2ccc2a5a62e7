/*
 * Fills the whole canvas with the colour from the settings, painting white when that colour is
 * fully transparent.
 */
package com.torvibex.squaredroid.features.edit.background.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.torvibex.squaredroid.business.model.drawersettings.ColorDrawerSettings;

public class ColorDrawer extends BaseDrawer<ColorDrawerSettings> {

    ColorDrawer(ColorDrawerSettings settings) {
        super(settings);
    }

    @Override
    public void drawBackground(Canvas canvas, Bitmap bitmap, Rect activeRect) {
        // Transparent is swapped for white only for this one fill and then restored, so paint
        // keeps the configured value and every later call makes the same substitution.
        boolean wasTransparent = false;
        if (paint.getColor() == Color.TRANSPARENT) {
            paint.setColor(Color.WHITE);
            wasTransparent = true;
        }

        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);

        if (wasTransparent) {
            paint.setColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void applySettings(ColorDrawerSettings settings) {
        paint.setColor(settings.getColor());
    }

}
