package com.torvibex.squaredroid.features.edit.background.drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.torvibex.core.image.BlurUtils;
import com.torvibex.squaredroid.business.model.drawersettings.BlurDrawerSettings;

import java.lang.ref.WeakReference;

public class BlurDrawer extends BaseDrawer<BlurDrawerSettings> {

    private static final String TAG = "BlurDrawer";

    private int blurRadiusInPercents;
    private boolean isFullSize;

    private Rect blurBitmapRect = new Rect();
    private WeakReference<Bitmap> originalBitmapRef = new WeakReference<>(null);
    private WeakReference<Bitmap> blurBitmapRef = new WeakReference<>(null);
    private WeakReference<Integer> previousBlurRadiusInPercentsRef = new WeakReference<>(null);

    BlurDrawer(BlurDrawerSettings settings) {
        super(settings);
    }

    private boolean areOriginalBitmapsTheSame(Bitmap bitmap) {
        // sameAs compares pixel content, so an equal but distinct bitmap reuses the cached blur.
        return originalBitmapRef != null
                && originalBitmapRef.get() != null
                && originalBitmapRef.get().sameAs(bitmap);
    }

    private boolean wasBlurRadiusChanged() {
        Integer previous = previousBlurRadiusInPercentsRef.get();
        // Boxed Integer is unboxed for comparison, so equal values from different objects compare
        // equal.
        return previous == null || previous != blurRadiusInPercents;
    }

    @Override
    public void drawBackground(Canvas canvas, Bitmap bitmap, Rect activeRect) {
        // Without a photo there is nothing to blur, so no background is drawn.
        if (bitmap == null) {
            return;
        }
        Bitmap blurBitmap;

        // The cache is weak, so the blur can be recomputed at any time after garbage collection
        // even with unchanged input.
        boolean needToBlur = blurBitmapRef.get() == null || !areOriginalBitmapsTheSame(bitmap) || wasBlurRadiusChanged();
        if (needToBlur) {
            // Using different blur ratios for full size pictures
            float blurRatio = isFullSize ? 4.f : 5.f;

            blurBitmap = BlurUtils.blurWithRenderScript(bitmap, blurRadiusInPercents / blurRatio);

            previousBlurRadiusInPercentsRef = new WeakReference<>(blurRadiusInPercents);
            blurBitmapRef = new WeakReference<>(blurBitmap);
        } else {
            blurBitmap = blurBitmapRef.get();
        }

        // Updated after the blur check so that check compares against the previous bitmap.
        if (originalBitmapRef.get() == null || !areOriginalBitmapsTheSame(bitmap)) {
            originalBitmapRef = new WeakReference<>(bitmap);
        }

        // Arguments are height then width, matching scaleCenterCrop's parameter order.
        canvas.drawBitmap(blurBitmap, null, scaleCenterCrop(blurBitmap, canvas.getHeight(), canvas.getWidth()), bitmapPaint);
    }

    /**
     * Returns a shared Rect that each call overwrites. A 100x50 bitmap on a 200x200 canvas scales
     * by 4 to 400x200 at left -100, top 0.
     */
    public Rect scaleCenterCrop(Bitmap bitmap, int newHeight, int newWidth) {
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        blurBitmapRect.left = (int) left;
        blurBitmapRect.top = (int) top;
        blurBitmapRect.right = (int) (left + scaledWidth);
        blurBitmapRect.bottom = (int) (top + scaledHeight);

        return blurBitmapRect;
    }

    public void setIsFullSize(boolean isFullSize) {
        this.isFullSize = isFullSize;
    }

    @Override
    public void applySettings(BlurDrawerSettings settings) {
        blurRadiusInPercents = settings.getBlurRadiusInPercents();
    }

}
