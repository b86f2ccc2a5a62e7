/*
 * Draws no background and stretches the photo's source rect over the whole canvas. It builds its
 * own default settings and ignores any it would be given.
 */
package com.torvibex.squaredroid.features.edit.background.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.torvibex.squaredroid.business.model.drawersettings.StretchedDrawerSettings;

public class StretchedDrawer extends BaseDrawer<StretchedDrawerSettings> {

    StretchedDrawer() {
        super(new StretchedDrawerSettings());
    }

    @Override
    protected void applySettings(StretchedDrawerSettings settings) {
        // do nothing
    }

    @Override
    protected void drawBackground(Canvas canvas, Bitmap photo, Rect activePhoto) {

    }

    @Override
    protected void drawMainImage(Canvas canvas, Bitmap bitmap, Rect sourceRect, Rect destRect, float rotation, int cornerRadius, int shadowRadius) {
        // The destination ignores the passed rect, rotation, corners and shadow, and aspect ratio
        // is not kept: a 400x300 source drawn onto a 1000x1000 canvas is stretched to a square.
        Rect destRectFull = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());

        canvas.save();
        canvas.drawBitmap(bitmap, sourceRect, destRectFull, bitmapPaint);

        canvas.restore();
    }
}
