/*
 * Blurs bitmaps with one RenderScript context and one intrinsic blur script, both created once in
 * the constructor and reused by every blur call. Each call clamps the radius, converts the input
 * to ARGB_8888 if needed, runs the script through two temporary allocations and returns a new
 * bitmap. The bitmap it was given is never written.
 */
package com.torvibex.core.image.renderscript;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.torvibex.core.arch.CoreApp;

public class RenderScriptBlurImpl extends RenderScriptBlur {

	//region constants

	private static final float SMALLEST_STEP = 1f;

	//this factor can be adjusted while blurring images
	private static final float UPPER_BLUR_RADIUS = 25f;
	private static final float LOWER_BLUR_RADIUS = 1f;

	//endregion

	//region fields

	private RenderScript rs;
	private ScriptIntrinsicBlur blurScript;

	//endregion

	//region constructors

	RenderScriptBlurImpl() {
		rs = RenderScript.create(CoreApp.get());
		blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
	}

	//endregion

	//region public methods implementation

	@NonNull
	@Override
	public Bitmap blur(@NonNull Bitmap bitmap, float radius) {

		// Clamps the radius to 1..25: for example 40 becomes 25, 0.5 or exactly 1 becomes 1, and
		// 7.3 stays 7.3.
		if (radius > UPPER_BLUR_RADIUS) radius = UPPER_BLUR_RADIUS;
		else if (radius <= SMALLEST_STEP) radius = LOWER_BLUR_RADIUS;

		// The script was created for U8_4 elements, four bytes per pixel, which matches ARGB_8888,
		// so bitmaps in any other config are copied first.
		if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Allocation input = Allocation.createFromBitmap(rs, bitmap);
		Allocation output = Allocation.createTyped(rs, input.getType());
		blurScript.setRadius(radius);
		blurScript.setInput(input);
		blurScript.forEach(output);
		output.copyTo(out);
		// The allocations are freed only after the pixels have been copied into the output bitmap.
		output.destroy();
		input.destroy();

		return out;
	}

	//endregion

}
