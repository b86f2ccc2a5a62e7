/*
 * Maps color choices to ARGB ints, formats ARGB ints as display text, and logs the colors that the
 * ColorArt and Palette libraries extract from a bitmap. The logging path runs each extracted color
 * through the same formatter, so every logged value appears as a "#RRGGBB" string or as the
 * not-set text.
 */
package com.torvibex.squaredroid.features.edit.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import androidx.annotation.NonNull;

import com.torvibex.core.image.MatchingColors;
import com.torvibex.core.util.Strings;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;

import androidx.palette.graphics.Palette;

import org.michaelevans.colorart.library.ColorArt;

public class ColorInfoUtil {
	private static final String TAG = "ColorInfoUtil";

	/**
	 * Only the AI cases read matchingColors, so for BLACK, WHITE and any other type it is never
	 * touched; any type outside the six listed cases returns defaultColor.
	 */
	public static int getColorBasedOnType(ColorType type, MatchingColors matchingColors, int defaultColor) {
		int result;
		switch (type) {
			case BLACK:
				result = Color.BLACK;
				break;
			case WHITE:
				result = Color.WHITE;
				break;
			case AI1:
				result = matchingColors.getFirstColor();
				break;
			case AI2:
				result = matchingColors.getSecondColor();
				break;
			case AI3:
				result = matchingColors.getThirdColor();
				break;
			case AI4:
				result = matchingColors.getFourthColor();
				break;
			default:
				result = defaultColor;
		}

		return result;
	}

	@NonNull
	public static String getColorStringFromColor(int argb) {
		return getColorStringFromColor(argb, false);
	}

	/**
	 * Both extractors work on the same bitmap, and the Palette is generated synchronously on the
	 * calling thread.
	 */
	public static void logBitmapColors(Bitmap bitmap) {
		ColorArt colorArt = new ColorArt(bitmap);
		logColorArt(colorArt);

		Palette palette = new Palette.Builder(bitmap).generate();
		logPalette(palette);
	}

	private static void logColorArt(ColorArt colorArt) {
		Log.d(TAG, "Background: " + getColorStringFromColor(colorArt.getBackgroundColor()));
		Log.d(TAG, "Detail: " + getColorStringFromColor(colorArt.getDetailColor()));
		Log.d(TAG, "Primary: " + getColorStringFromColor(colorArt.getPrimaryColor()));
		Log.d(TAG, "Secondary: " + getColorStringFromColor(colorArt.getSecondaryColor()));
	}

	private static void logPalette(Palette palette) {
		for (Palette.Swatch swatch : palette.getSwatches()) {
			if (swatch != null) {
				logPaletteSwatch(swatch);
			}
		}
	}

	private static void logPaletteSwatch(Palette.Swatch swatch) {
		Log.d(TAG, "Background: " + getColorStringFromColor(swatch.getRgb()));
		Log.d(TAG, "Primary: " + getColorStringFromColor(swatch.getTitleTextColor()));
		Log.d(TAG, "Secondary: " + getColorStringFromColor(swatch.getBodyTextColor()));
	}

	@NonNull
	public static String getColorStringFromColor(int argb, boolean needToTranslate) {
		// Translation only names exact matches: 0 becomes "Transparent", opaque black 0xFF000000
		// becomes "Black" and opaque white 0xFFFFFFFF becomes "White". Any other value, even one
		// with alpha 0 such as 0x00FFFFFF, falls through to the hex form.
		if (needToTranslate) {
			if (argb == 0) {
				return "Transparent";
			} else if (argb == Color.BLACK) {
				return "Black";
			} else if (argb == Color.WHITE) {
				return "White";
			}
		}

		// Reached with 0 only when translation is off, so it gives the not-set text instead of
		// "#000000".
		if (argb == 0) {
			return Strings.getString(R.string.edit_color_not_set);
		}

		// Drops the alpha byte, e.g. 0xFF12AB34 gives "#12AB34"; the six digits keep their leading
		// zeros.
		return String.format("#%06X", argb & 0xFFFFFF);
	}


}
