package com.torvibex.squaredroid.features.edit.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.torvibex.core.image.BitmapUtilStatic;
import com.torvibex.core.util.RectUtil;
import com.torvibex.squaredroid.business.model.AspectRatio;
import com.torvibex.squaredroid.features.edit.background.drawer.BaseDrawer;
import com.torvibex.squaredroid.features.edit.background.drawer.BlurDrawer;

/**
 * Renders the cropped source image onto a new bitmap shaped by the chosen aspect ratio, through a
 * background drawer.
 */
public class SquareImageUtil {

	private final static String TAG = "SquareImageUtil";

	private static class Size {
		private int width;
		private int height;

		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getHeight() {
			return height;
		}

		public int getWidth() {
			return width;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public void setWidth(int width) {
			this.width = width;
		}
	}

	/**
	 * Returns null when the target bitmap cannot be allocated. scaleFactor is a zoom percentage,
	 * with 100 meaning no zoom; cropRect is copied and never modified.
	 */
	public static Bitmap makeSquareBitmap(Bitmap originalBitmap, int scaleFactor, Rect cropRect, BaseDrawer<?> drawer,
			float rotationAngle, int roundedCorners, int softShadow, AspectRatio aspectRatio) {
		Rect localCropRect = new Rect(cropRect);

		Log.i(TAG, "Original bitmap: width = " + originalBitmap.getWidth() + ", height = " + originalBitmap.getHeight());

		// An empty crop rect means the whole image is used.
		if (localCropRect.width() == 0 && localCropRect.height() == 0) {
			localCropRect.right = originalBitmap.getWidth();
			localCropRect.bottom = originalBitmap.getHeight();
		}

		Log.i(TAG, "Crop rect = " + localCropRect);

		// This is the size we'd like to get after image will be cropped & scaled
		int desiredCroppedImageWidth = localCropRect.width();
		int desiredCroppedImageHeight = localCropRect.height();

		Log.i(TAG, "Desired cropped bitmap: width = " + desiredCroppedImageWidth + ", height = " + desiredCroppedImageHeight);

		// result bitmap (on which we draw our resulting image)
		Bitmap croppedAndScaledBitmap;
		// desired size of the result bitmap
		int croppedBitmapWidth;
		int croppedBitmapHeight;
		// Unknown ratios fall through to SQUARE, where the canvas side is the larger crop side,
		// e.g. a 800x600 crop gives an 800x800 canvas.
		switch (aspectRatio) {
			default:
			case SQUARE:
				int squareSideSize = Math.max(desiredCroppedImageHeight, desiredCroppedImageWidth);
				croppedAndScaledBitmap = BitmapUtilStatic.getSquareBitmapWithoutMemoryError(squareSideSize);
				croppedBitmapWidth = desiredCroppedImageWidth;
				croppedBitmapHeight = desiredCroppedImageHeight;
				break;
			case LANDSCAPE:
			case PORTRAIT:
			case STORY: {
				int max = Math.max(desiredCroppedImageWidth, desiredCroppedImageHeight);
				int min = Math.min(desiredCroppedImageWidth, desiredCroppedImageHeight);

				final double imageBitmapWidthRatio = aspectRatio.getWidthRatio();
				final double imageBitmapHeightRatio = aspectRatio.getHeightRatio();
				final double imageBitmapRatio = imageBitmapWidthRatio / imageBitmapHeightRatio;
				final double heightToWidthRatio = imageBitmapHeightRatio / imageBitmapWidthRatio;

				final double rectangleRatio = (float) desiredCroppedImageWidth / desiredCroppedImageHeight;

				int bitmapWidth;
				int bitmapHeight;

				// Picks the side the crop already fills and derives the other from the ratio, so
				// the crop fits inside. E.g. 16:9 with a 1000x1000 crop keeps height 1000 and
				// gives width round(1000/9*16)=1778.
				if (imageBitmapWidthRatio > imageBitmapHeightRatio) { // bitmap is wider than tall
					if (rectangleRatio >= imageBitmapRatio) { // rectangle is wider than the bitmap ratio, so keep width and compute height
						bitmapWidth = desiredCroppedImageWidth;
						bitmapHeight = (int) Math.round(((double) bitmapWidth / imageBitmapWidthRatio) * imageBitmapHeightRatio);
					} else { // rectangle is taller than the bitmap ratio, so keep height and compute width
						bitmapHeight = desiredCroppedImageHeight;
						bitmapWidth = (int) Math.round(((double) bitmapHeight / imageBitmapHeightRatio) * imageBitmapWidthRatio);
					}
				} else { // bitmap is taller than wide
					final double rectangleHeightToWidthRatio = (float) desiredCroppedImageHeight / desiredCroppedImageWidth;
					if (rectangleHeightToWidthRatio >= heightToWidthRatio) { // rectangle is taller than the bitmap ratio, so keep height and compute width
						bitmapHeight = desiredCroppedImageHeight;
						bitmapWidth = (int) Math.round(((double) bitmapHeight / imageBitmapHeightRatio) * imageBitmapWidthRatio);
					} else {
						// rectangle is wider than the bitmap ratio, so keep width and compute height
						bitmapWidth = desiredCroppedImageWidth;
						bitmapHeight = (int) Math.round(((double) bitmapWidth / imageBitmapWidthRatio) * imageBitmapHeightRatio);
					}
				}

				croppedBitmapWidth = bitmapWidth;
				croppedBitmapHeight = bitmapHeight;

				Log.i(TAG, "Canvas desired width=" + croppedBitmapWidth + ", height=" + croppedBitmapHeight);

				croppedAndScaledBitmap = BitmapUtilStatic.getBitmapWithoutMemoryError(croppedBitmapWidth, croppedBitmapHeight);
			}
			break;
		}

		// Allocation can fail or be downsized by the helper; later steps read its real size.
		if (croppedAndScaledBitmap == null) {
			return null;
		}

		final int largerDesiredBitmapSide = Math.max(croppedBitmapWidth, croppedBitmapHeight);
		final int largerSideOfOriginalCroppedImage = Math.max(desiredCroppedImageWidth, desiredCroppedImageHeight);

		// How much we must scale original cropped image to fit square canvas desired (large) side
		final float initialScaleRatio = (float) largerDesiredBitmapSide / (float) largerSideOfOriginalCroppedImage;

		// Scale crop rectangle to fit initially scaled image
		if (initialScaleRatio < 1) {
			RectUtil.multiplyRectSize(localCropRect, initialScaleRatio);
		}

		// Desired canvas size
		int initialScaledBitmapWidth = croppedBitmapWidth;
		int initialScaledBitmapHeight = croppedBitmapHeight;

		Log.v(TAG, "Scale factor=" + initialScaleRatio);
		Log.v(TAG, "Original cropped bitmap largest side=" + largerSideOfOriginalCroppedImage);
		Log.v(TAG, "Desired bitmap largest side=" + largerDesiredBitmapSide);

		Log.i(TAG, "Canvas bitmap: width = " + croppedAndScaledBitmap.getWidth() + ", height = " +
				croppedAndScaledBitmap.getHeight());

		final int largerCanvasBitmapSide = Math.max(croppedAndScaledBitmap.getWidth(), croppedAndScaledBitmap.getHeight());

		Log.i(TAG, "Canvas bitmap: width = " + croppedAndScaledBitmap.getWidth() + ", height = " +
				croppedAndScaledBitmap.getHeight());

		// How much we must scale original cropped image to fit square canvas side: below 1 when the
		// helper gave a smaller canvas than desired
		final float additionalCanvasScaleRatio = (float) largerCanvasBitmapSide / (float) largerDesiredBitmapSide;

		// Scale rectangle inside a source image by the canvas / resulting image scale ratio.
		RectUtil.multiplyRectSize(localCropRect, additionalCanvasScaleRatio);

		Log.i(TAG, "Corrected crop rect = " + localCropRect);

		int scaledImageBitmapWidth = localCropRect.width();
		int scaledImageBitmapHeight = localCropRect.height();

		// A crop that scales down to zero size falls back to the desired canvas size times the
		// same ratio.
		if (scaledImageBitmapWidth <= 0) {
			scaledImageBitmapWidth = Math.round(initialScaledBitmapWidth * additionalCanvasScaleRatio);
		}

		if (scaledImageBitmapHeight <= 0) {
			scaledImageBitmapHeight = Math.round(initialScaledBitmapHeight * additionalCanvasScaleRatio);
		}

		Log.i(TAG,  "scaledImageBitmapWidth = " + scaledImageBitmapWidth + ", scaledImageBitmapHeight = " +
				scaledImageBitmapHeight);

		// Integer math with scaleFactor as a percentage: 1000 at 150 gives 1500.
		int scaledAndZoomedImageBitmapWidth = scaledImageBitmapWidth * scaleFactor / 100;
		int scaledAndZoomedImageBitmapHeight = scaledImageBitmapHeight * scaleFactor / 100;

		Log.i(TAG, "scaledAndZoomedImageBitmapWidth = " + scaledAndZoomedImageBitmapWidth + ", " +
				"scaledAndZoomedImageBitmapHeight = " + scaledAndZoomedImageBitmapHeight);

		Rect destRect = getDestinationRect(croppedAndScaledBitmap, scaledAndZoomedImageBitmapWidth,
				scaledAndZoomedImageBitmapHeight);

		Log.i(TAG, "Canvas scale ratio is " + additionalCanvasScaleRatio);

		Log.i(TAG, "Zoom factor is " + scaleFactor);

		Log.i(TAG, "Destination rectangle " + destRect);
		Canvas canvas = new Canvas(croppedAndScaledBitmap);

		// Full-size mode is switched on only for this export draw and switched back off
		// afterwards, so the on-screen preview keeps its normal mode.
		if (drawer instanceof BlurDrawer) {
			((BlurDrawer) drawer).setIsFullSize(true);
		}

		drawer.draw(canvas, originalBitmap, localCropRect, destRect, rotationAngle, roundedCorners, softShadow);

		if (drawer instanceof BlurDrawer) {
			((BlurDrawer) drawer).setIsFullSize(false);
		}

		return croppedAndScaledBitmap;
	}

	private static Rect getDestinationRect(Bitmap squareBmTemp, int scaledAndZoomedImageBitmapWidth, int scaledAndZoomedImageBitmapHeight) {
		// Centers the image; a zoom larger than the canvas gives negative left and top values,
		// which clip symmetrically.
		int left = (squareBmTemp.getWidth() - scaledAndZoomedImageBitmapWidth) / 2;
		int top = (squareBmTemp.getHeight() - scaledAndZoomedImageBitmapHeight) / 2;
		int right = squareBmTemp.getWidth() - left;
		int bottom = squareBmTemp.getHeight() - top;

		return new Rect(left, top, right, bottom);
	}

	/**
	 * If the larger of the two dimensions exceeds the upper limit, scales the crop rectangle by the downscaling factor
	 * and returns the downscaled size; otherwise returns the initial size.
	 */
	private static Size limitSizeIfLargerThanLimitSize(int height, int width, Rect initialCropRect, int upperLimitForSize) {
		// Note the returned Size gets the smaller value as width.
		boolean widthIsLarger = Math.max(height, width) == width;
		boolean needDownscaling = Math.max(height, width) > upperLimitForSize;

		int smallerDimension;
		int largerDimension;

		float downscalingFactor;

		if (needDownscaling) {
			if (widthIsLarger) {
				downscalingFactor = (float) upperLimitForSize / (float) width;
				smallerDimension = Math.round(upperLimitForSize * downscalingFactor);
				largerDimension = upperLimitForSize;
			} else {
				downscalingFactor = (float) upperLimitForSize / (float) height;
				smallerDimension = upperLimitForSize;
				largerDimension = Math.round(upperLimitForSize * downscalingFactor);
			}

			Log.v(TAG, "Downscaling factor " + downscalingFactor);

			// Mutates the caller's rect in place.
			RectUtil.multiplyRectSize(initialCropRect, downscalingFactor);

		} else {
			smallerDimension = height;
			largerDimension = width;
		}

		return new Size(smallerDimension, largerDimension);
	}

}
