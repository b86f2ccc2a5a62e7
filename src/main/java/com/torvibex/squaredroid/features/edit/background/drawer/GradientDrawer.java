/*
 * Paints a two-colour linear gradient over the whole canvas, reading its colours, direction and
 * reversal from the settings on every draw, which is why applySettings does nothing.
 */
package com.torvibex.squaredroid.features.edit.background.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import com.torvibex.squaredroid.business.model.drawersettings.GradientDrawerSettings;

public class GradientDrawer extends BaseDrawer<GradientDrawerSettings> {

    GradientDrawer(GradientDrawerSettings settings) {
        super(settings);
    }

    @Override
    public void drawBackground(Canvas canvas, Bitmap bitmap, Rect activeRect) {
        int colorStart = getSettings().getStartColor();
        int colorEnd = getSettings().getEndColor();
        // Defaults are applied before reversal: with both colours transparent the gradient runs
        // black to white, and reversed it runs white to black.
        if (colorStart == Color.TRANSPARENT) {
            colorStart = Color.BLACK;
        }
        if (colorEnd == Color.TRANSPARENT) {
            colorEnd = Color.WHITE;
        }

        if (getSettings().isGradientReversed()) {
            int swapColor = colorStart;
            colorStart = colorEnd;
            colorEnd = swapColor;
        }

        LinearGradient gradient;


        // Turned runs horizontally across the canvas width; otherwise vertically down the canvas
        // height, so it spans the canvas whatever its shape.
        if (getSettings().isGradientTurned()) {
            gradient = new LinearGradient(0, 0, canvas.getWidth(), 0, colorStart, colorEnd, Shader.TileMode.CLAMP);
        } else {
            gradient = new LinearGradient(0, 0, 0, canvas.getHeight(), colorStart, colorEnd, Shader.TileMode.CLAMP);
        }
        // A new shader is built on each draw so the gradient always matches the current canvas
        // size.
        paint.setShader(gradient);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
    }

    @Override
    public void applySettings(GradientDrawerSettings settings) {
    }

}
