package com.torvibex.core.image.renderscript;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Render Script image blurring
 */
public abstract class RenderScriptBlur {

	//region public abstract methods

	@NonNull
	public abstract Bitmap blur(@NonNull Bitmap bitmap, float radius);

	//endregion

	//region init script in singleton way

	private static RenderScriptBlur instance = null;

	@NonNull
	public static synchronized RenderScriptBlur get() {
		// Created lazily on first call; synchronized so concurrent callers share one RenderScript
		// context.
		if (instance == null) instance = new RenderScriptBlurImpl();
		return instance;
	}

	//endregion

}
