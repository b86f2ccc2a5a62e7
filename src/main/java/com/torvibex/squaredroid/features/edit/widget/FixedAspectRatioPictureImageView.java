/*
 * Draws the edited image preview in a fixed-ratio view, taking the ratio, crop, zoom and drawing
 * options from an ImageSettingsStore. On each draw it recomputes a centered destination rectangle
 * from the view size, crop and zoom, stores it in the settings, and hands it with the crop
 * rectangle to the current drawer. Swapping settings builds a matching drawer and re-measures.
 */
package com.torvibex.squaredroid.features.edit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.torvibex.squaredroid.business.model.AspectRatio;
import com.torvibex.squaredroid.business.model.ImageSettingsStore;
import com.torvibex.squaredroid.features.edit.background.drawer.BaseDrawer;
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;

public class FixedAspectRatioPictureImageView extends FixedAspectRatioImageView {
	private static final String TAG = FixedAspectRatioPictureImageView.class.getSimpleName();

	/**
	 * Stays null in layout-editor preview, where the constructor skips creating it; getAspectRatio
	 * falls back to the parent's ratio in that case.
	 */
	private ImageSettingsStore imageSettings;
	private BaseDrawer drawer;
	private boolean needToDrawBitmap;

	public FixedAspectRatioPictureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			imageSettings = new ImageSettingsStore();
			needToDrawBitmap = true;
		}
	}

	/**
	 * Calculates and saves rectangle where target image must be placed, considering scale factor which is zoom factor.
	 *
	 * @param drawable : bitmap to work with
	 */
	private void updateDestRectangle(Bitmap drawable) {
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		Rect cropRectangle = imageSettings.getCropRectangle();

		int bitmapWidth;
		int bitmapHeight;

		int primaryBitmapWidth = cropRectangle.width();
		int primaryBitmapHeight = cropRectangle.height();

		if (primaryBitmapWidth > 0) {
			bitmapWidth = primaryBitmapWidth;
		} else {
			bitmapWidth = drawable.getWidth();
		}

		if (primaryBitmapHeight > 0) {
			bitmapHeight = primaryBitmapHeight;
		} else {
			bitmapHeight = drawable.getHeight();
		}

		// A zero-size crop means the whole bitmap: right and bottom are written into the stored
		// rectangle itself, so later draws see it as set.
		if (primaryBitmapWidth == 0 || primaryBitmapHeight == 0) {
			cropRectangle.right = bitmapWidth;
			cropRectangle.bottom = bitmapHeight;
		}

		// Zoom isn't taken into account here

		// Scale image to fit the view size defined by aspect ratio
		float smallerEdgeRatio = Math.min((float) viewWidth / (float) bitmapWidth, (float) viewHeight / (float)
				bitmapHeight);

		Rect destRectangle = imageSettings.getDestRectangle();

		int scaleFactor = imageSettings.getScaleFactor();

		// E.g. a 500x500 view and a 1000x800 crop give min(0.5, 0.625) = 0.5, so 500x400; at
		// scaleFactor 50 that becomes 250x200, and the rectangle is (125, 150, 375, 350).
		int widthAfterScaling = Math.round(bitmapWidth * smallerEdgeRatio);
		int heightAfterScaling = Math.round(bitmapHeight * smallerEdgeRatio);

		// scaleFactor is a percentage, where 100 means no zoom; the integer division truncates.
		int widthOfBitmapOnCanvas = widthAfterScaling * scaleFactor / 100;
		int heightOnBitmapOnCanvas = heightAfterScaling * scaleFactor / 100;

		int leftMargin = (viewWidth - widthOfBitmapOnCanvas) / 2;
		int topMargin = (viewHeight - heightOnBitmapOnCanvas) / 2;

		destRectangle.left = leftMargin;
		destRectangle.top = topMargin;
		// Right and bottom mirror the margins so the rectangle stays centered; a zoom above 100
		// gives negative margins and a rectangle larger than the view.
		destRectangle.right = viewWidth - leftMargin;
		destRectangle.bottom = viewHeight - topMargin;
	}

	@Override
	protected AspectRatio getAspectRatio() {
		return imageSettings == null ? super.getAspectRatio() : imageSettings.getAspectRatio();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null) {
			return;
		}
		// The cast requires a BitmapDrawable; any other drawable type makes it throw.
		Bitmap drawableAsBitmap = ((BitmapDrawable) getDrawable()).getBitmap();

		if (drawableAsBitmap == null || drawableAsBitmap.isRecycled()) {
			return;
		}

		// Recomputed on every draw so the rectangle follows the current view size and zoom.
		updateDestRectangle(drawableAsBitmap);

		if (drawer == null) {
			super.onDraw(canvas);
		} else {
			drawer.draw(canvas, drawableAsBitmap, imageSettings.getCropRectangle(), imageSettings.getDestRectangle(),
					imageSettings.getRotationAngle(), imageSettings.getRoundedCorners(), imageSettings.getSoftShadow(), needToDrawBitmap);
		}
	}

	public void setDrawer(BaseDrawer<?> drawer) {
		this.drawer = drawer;
		// requestLayout re-measures the view, picking up the aspect ratio of the current settings,
		// and invalidate redraws it with the new drawer.
		requestLayout();
		invalidate();
	}

	/**
	 * Sets new ImageSettings for instance and creates a drawer for its current drawer settings
	 *
	 * @param newImageSettings the ImageSettings to set to
	 */
	public void setImageSettings(ImageSettingsStore newImageSettings) {
		imageSettings = newImageSettings;
		setDrawer(DrawerFactory.createDrawer(imageSettings.getCurrentDrawerSettings()));
	}

	/**
	 * Sets whether the drawer should draw the bitmap itself
	 */
	public void setNeedToDrawBitmap(boolean needToDrawBitmap) {
		// Nothing is invalidated here, so the change shows only on the next draw.
		this.needToDrawBitmap = needToDrawBitmap;
	}
}
