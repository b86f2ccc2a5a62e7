/*
 * Drawer that paints no background and ignores its settings, so draw produces only the photo
 * through the base class.
 */
package com.torvibex.squaredroid.features.edit.background.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.torvibex.squaredroid.business.model.drawersettings.DrawerSettings;

public class SimpleDrawer extends BaseDrawer<DrawerSettings> {

    SimpleDrawer(DrawerSettings settings) {
        super(settings);
    }

    @Override
    protected void applySettings(DrawerSettings settings) {

    }

    @Override
    public void drawBackground(Canvas canvas, Bitmap photo, Rect activePhoto) {

    }

}
