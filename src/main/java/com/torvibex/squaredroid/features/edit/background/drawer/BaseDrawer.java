/*
 * Base for background drawers. draw first lets the subclass paint the background over the canvas.
 * Then, when a photo is given and drawMain is true, it draws the photo into the destination rect,
 * rotated about the canvas centre, with an optional shadow and rounded corners. Settings are
 * pushed to the subclass through applySettings both at construction and on each setSettings. The
 * three paints are shared with subclasses.
 */
package com.torvibex.squaredroid.features.edit.background.drawer;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.torvibex.squaredroid.business.model.drawersettings.DrawerSettings;

public abstract class BaseDrawer<S extends DrawerSettings> {

    protected Paint paint;
    protected Paint bitmapPaint;
    protected Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private S settings;

    /**
     * Radii are relative to the shorter side of the destination: scale is minSize/100 and is then
     * halved. For an 800x600 rect the scale is 6, so cornerRadius 10 gives 30 px and shadowRadius
     * 20 gives a 60 px blur.
     */
    protected void drawMainImage(Canvas canvas, Bitmap bitmap, Rect sourceRect, Rect destRect, float rotation, int cornerRadius, int shadowRadius) {
        // The save/restore pair keeps the rotation and the clip from affecting anything drawn
        // after the photo.
        canvas.save();

        canvas.rotate(rotation, canvas.getWidth() / 2, canvas.getHeight() / 2);

        final float baseLength = 100;
        final float minSize = Math.min(destRect.width(), destRect.height());

        float scale = minSize / baseLength;

        final float shadowScale = 0.5f;
        final float cornerScale = 0.5f;

        int radius = Math.round(cornerRadius * cornerScale * scale);
        int shadow = Math.round(shadowRadius * shadowScale * scale);

        // The shadow is drawn before the clip, otherwise the clip would hide it; a shadow that
        // rounds to zero is skipped.
        if (shadow > 0) {
            RectF rect = new RectF(destRect);

            BlurMaskFilter blurFilter = new BlurMaskFilter(shadow, BlurMaskFilter.Blur.NORMAL);
            shadowPaint.setMaskFilter(blurFilter);
            canvas.drawRoundRect(rect, radius, radius, shadowPaint);
        }
        // This tests the raw cornerRadius, so a value that rounds to a zero radius still clips, to
        // a plain rectangle.
        if (cornerRadius > 0) {
            Path clip = new Path();
            RectF rect = new RectF(destRect);

            clip.addRoundRect(rect, radius, radius, Path.Direction.CCW);
            canvas.clipPath(clip);
        }

        canvas.drawBitmap(bitmap, sourceRect, destRect, bitmapPaint);

        canvas.restore();
    }

    abstract protected void drawBackground(Canvas canvas, Bitmap photo, Rect activePhoto);

    /**
     * The paints are created before applySettings runs, so subclass implementations can already
     * configure them, as ColorDrawer does with paint.
     */
    BaseDrawer(S settings) {
        shadowPaint.setColor(Color.argb(200, 0, 0, 0));

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        this.settings = settings;

        applySettings(settings);
    }

    public void draw(Canvas canvas, Bitmap bitmap, Rect activeRect, Rect mainRect, float rotationAngle, int cornerRadius, int shadowRadius) {
        draw(canvas, bitmap, activeRect, mainRect, rotationAngle, cornerRadius, shadowRadius, true);
    }

    /**
     * With drawMain false, or a null bitmap, only the background is painted.
     */
    public void draw(Canvas canvas, Bitmap bitmap, Rect activeRect, Rect drawableRect, float rotationAngle, int cornerRadius, int shadowRadius, boolean drawMain) {
        drawBackground(canvas, bitmap, drawableRect);
        if (bitmap != null && drawMain) {
            drawMainImage(canvas, bitmap, activeRect, drawableRect, rotationAngle, cornerRadius, shadowRadius);
        }
    }

    protected abstract void applySettings(S settings);

    public S getSettings() {
        return settings;
    }

    public void setSettings(S settings) {
        this.settings = settings;
        applySettings(settings);
    }
}
