package com.torvibex.core.image;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.torvibex.core.util.CoreUtilStatic;

/**
 * Colour helpers.
 */
public class ColorUtil extends CoreUtilStatic {

    /**
     * The drawable tinted so that it shows on the given background colour: black on light
     * colours, white on dark ones.
     */
    public static Drawable getTintedDrawable(@DrawableRes int drawableId, @ColorInt int backgroundColor) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(app, drawableId)).mutate();
        DrawableCompat.setTint(drawable, ColorUtils.calculateLuminance(backgroundColor) > 0.5 ? Color.BLACK : Color.WHITE);
        return drawable;
    }
}
