/*
 * Sizes an image view to the largest box of its aspect ratio that fits inside the space the parent
 * offers, minus padding. Subclasses choose the ratio by overriding getAspectRatio, which onMeasure
 * reads on every measure pass.
 */
package com.torvibex.squaredroid.features.edit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.torvibex.squaredroid.business.model.AspectRatio;

public class FixedAspectRatioImageView extends AppCompatImageView {
	private static final String TAG = FixedAspectRatioImageView.class.getSimpleName();

	public FixedAspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// When the view is hardware accelerated, its layer is switched to software, so its drawing
		// is rendered in software.
		if (isHardwareAccelerated()) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * onMeasure reads both ratio parts from the returned value directly, so an override must not
	 * return null.
	 */
	protected AspectRatio getAspectRatio() {
		return AspectRatio.SQUARE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int paddingLR = getPaddingLeft() + getPaddingRight();
		int paddingTB = getPaddingTop() + getPaddingBottom();

		int widthWithoutPaddings = MeasureSpec.getSize(widthMeasureSpec) - paddingLR;
		int heightWithoutPaddings = MeasureSpec.getSize(heightMeasureSpec) - paddingTB;

		AspectRatio aspectRatio = getAspectRatio();
		// When the sides are equal, min returns the width, so a square area takes the
		// width-limited branch.
		int smallerDimension = Math.min(widthWithoutPaddings, heightWithoutPaddings);

		long viewWidth = 0;
		long viewHeight = 0;

		double imageBitmapWidthRatio = aspectRatio.getWidthRatio();
		double imageBitmapHeightRatio = aspectRatio.getHeightRatio();

		// Width-limited: fit height from width, then refit from height if it overflows. E.g. a
		// 1000x500 area with 4:5 gives height 1250, so it becomes 400x500. Height-limited is the
		// same the other way round.
		if (smallerDimension == widthWithoutPaddings) { // width < height
			viewWidth = widthWithoutPaddings;
			viewHeight = (int) Math.round(((double) viewWidth / imageBitmapWidthRatio) * imageBitmapHeightRatio);

			if (viewHeight > heightWithoutPaddings) {
				viewHeight = heightWithoutPaddings;
				viewWidth = Math.round(((double) viewHeight / imageBitmapHeightRatio) * imageBitmapWidthRatio);
			}
		} else { // height < width
			viewHeight = heightWithoutPaddings;
			viewWidth = Math.round(((double) viewHeight / imageBitmapHeightRatio) * imageBitmapWidthRatio);

			if (viewWidth > widthWithoutPaddings) {
				viewWidth = widthWithoutPaddings;
				viewHeight = Math.round(((double) viewWidth / imageBitmapWidthRatio) * imageBitmapHeightRatio);
			}
		}

		// The measured size is the fitted box alone; the padding subtracted above is not added
		// back.
		setMeasuredDimension((int) viewWidth, (int) viewHeight);

		// Passing EXACTLY specs into the ImageView measurement lets it run its own logic while it
		// resolves to these same fitted values.
		int fixedHeightSpec = MeasureSpec.makeMeasureSpec((int) viewHeight, MeasureSpec.EXACTLY);
		int fixedWidthSpec = MeasureSpec.makeMeasureSpec((int) viewWidth, MeasureSpec.EXACTLY);
		super.onMeasure(fixedWidthSpec, fixedHeightSpec);
	}
}
