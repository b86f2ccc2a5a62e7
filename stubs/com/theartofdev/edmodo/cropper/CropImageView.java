// A stand-in for CropImageView of Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper), which is not
// to be had here. Only the members the app calls, written for this app: a small crop view that shows the bitmap
// fitted in the view, dims what lies outside the crop rectangle and draws its border and corners. Touch moves the
// rectangle or drags a corner; the rectangle stays inside the image, and to the aspect ratio while that is fixed.
// The rectangle is kept in the bitmap's pixels, so it can be set before the view is laid out. No rotation, zoom,
// guidelines, XML attributes or listeners.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    private static final int OVERLAY_COLOR = 0xAA000000;
    private static final int BORDER_COLOR = 0xFFFFFFFF;
    /** Room around the image, so corner handles on its edges can be grabbed. */
    private static final float INSET_DP = 16;
    private static final float TOUCH_RADIUS_DP = 24;
    private static final float MIN_CROP_DP = 40;
    private static final float BORDER_DP = 2;
    private static final float HANDLE_DP = 6;

    private static final int TOUCH_NONE = -1;
    private static final int TOUCH_MOVE = 4;
    // 0..3 are the corners: left-top, right-top, right-bottom, left-bottom

    private final float density;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    private Bitmap bitmap;
    /** In bitmap pixels. */
    private final RectF crop = new RectF();
    private boolean fixedAspectRatio;
    private float aspectRatioX = 1;
    private float aspectRatioY = 1;

    /** Bitmap to view: view = bitmap * scale + offset. */
    private float scale;
    private float offsetX;
    private float offsetY;

    private int touchTarget = TOUCH_NONE;
    private float lastX;
    private float lastY;
    private float grabDx;
    private float grabDy;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        overlayPaint.setColor(OVERLAY_COLOR);
        borderPaint.setColor(BORDER_COLOR);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BORDER_DP * density);
        handlePaint.setColor(BORDER_COLOR);
    }

    /**
     * Shows the bitmap and selects the whole of it.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (bitmap != null && fixedAspectRatio) fitToAspectRatio(crop);
        invalidate();
    }

    /**
     * The crop rectangle in the bitmap's pixels, or null when there is no bitmap.
     */
    public Rect getCropRect() {
        if (bitmap == null) return null;
        Rect rect = new Rect();
        crop.round(rect);
        rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return rect;
    }

    /**
     * Takes the rectangle in the bitmap's pixels. It is cut to the image (an empty result selects the whole image)
     * and, while the aspect ratio is fixed, shrunk about its centre to that ratio.
     */
    public void setCropRect(Rect rect) {
        if (bitmap == null) return;
        crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (rect != null) {
            RectF wanted = new RectF(rect);
            if (wanted.intersect(crop) && wanted.width() > 0 && wanted.height() > 0) crop.set(wanted);
        }
        if (fixedAspectRatio) fitToAspectRatio(crop);
        invalidate();
    }

    /**
     * Turning it on shrinks the current rectangle about its centre to the aspect ratio.
     */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        if (fixedAspectRatio && bitmap != null) {
            fitToAspectRatio(crop);
            invalidate();
        }
    }

    /**
     * Fixes the aspect ratio to aspectRatioX:aspectRatioY and selects the largest rectangle of it in the middle of
     * the image.
     */
    public void setAspectRatio(float aspectRatioX, float aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Aspect ratio values must be greater than 0");
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        fixedAspectRatio = true;
        if (bitmap != null) {
            crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            fitToAspectRatio(crop);
            invalidate();
        }
    }

    /** The largest rectangle of the aspect ratio inside rect, about its centre. */
    private void fitToAspectRatio(RectF rect) {
        float ratio = aspectRatioX / aspectRatioY;
        float width = rect.width();
        float height = rect.height();
        if (width > height * ratio) width = height * ratio;
        else height = width / ratio;
        float cx = rect.centerX();
        float cy = rect.centerY();
        rect.set(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
    }

    /** Fits the bitmap in the view, less the inset, centred. */
    private boolean updateLayout() {
        if (bitmap == null) return false;
        float inset = INSET_DP * density;
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * inset;
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * inset;
        if (availableWidth <= 0 || availableHeight <= 0) return false;
        scale = Math.min(availableWidth / bitmap.getWidth(), availableHeight / bitmap.getHeight());
        offsetX = getPaddingLeft() + inset + (availableWidth - bitmap.getWidth() * scale) / 2;
        offsetY = getPaddingTop() + inset + (availableHeight - bitmap.getHeight() * scale) / 2;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!updateLayout()) return;
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);

        float imageRight = offsetX + bitmap.getWidth() * scale;
        float imageBottom = offsetY + bitmap.getHeight() * scale;
        float left = offsetX + crop.left * scale;
        float top = offsetY + crop.top * scale;
        float right = offsetX + crop.right * scale;
        float bottom = offsetY + crop.bottom * scale;
        canvas.drawRect(offsetX, offsetY, imageRight, top, overlayPaint);
        canvas.drawRect(offsetX, bottom, imageRight, imageBottom, overlayPaint);
        canvas.drawRect(offsetX, top, left, bottom, overlayPaint);
        canvas.drawRect(right, top, imageRight, bottom, overlayPaint);
        canvas.drawRect(left, top, right, bottom, borderPaint);
        float handle = HANDLE_DP * density;
        for (int corner = 0; corner < 4; corner++) {
            float x = cornerX(corner) * scale + offsetX;
            float y = cornerY(corner) * scale + offsetY;
            canvas.drawRect(x - handle, y - handle, x + handle, y + handle, handlePaint);
        }
    }

    private float cornerX(int corner) {
        return corner == 0 || corner == 3 ? crop.left : crop.right;
    }

    private float cornerY(int corner) {
        return corner == 0 || corner == 1 ? crop.top : crop.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !updateLayout()) return false;
        // in bitmap pixels
        float x = (event.getX() - offsetX) / scale;
        float y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchTarget = findTouchTarget(x, y);
                if (touchTarget == TOUCH_NONE) return false;
                if (touchTarget != TOUCH_MOVE) {
                    grabDx = cornerX(touchTarget) - x;
                    grabDy = cornerY(touchTarget) - y;
                }
                lastX = x;
                lastY = y;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchTarget == TOUCH_MOVE) moveBy(x - lastX, y - lastY);
                else if (touchTarget != TOUCH_NONE) dragCorner(touchTarget, x + grabDx, y + grabDy);
                lastX = x;
                lastY = y;
                invalidate();
                return touchTarget != TOUCH_NONE;
            case MotionEvent.ACTION_UP:
                if (touchTarget != TOUCH_NONE) performClick();
                touchTarget = TOUCH_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchTarget = TOUCH_NONE;
                return true;
            default:
                return touchTarget != TOUCH_NONE;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The nearest corner within reach, else the inside of the rectangle, else nothing. */
    private int findTouchTarget(float x, float y) {
        float reach = TOUCH_RADIUS_DP * density / scale;
        int nearest = TOUCH_NONE;
        float nearestDistance = reach;
        for (int corner = 0; corner < 4; corner++) {
            float distance = (float) Math.hypot(cornerX(corner) - x, cornerY(corner) - y);
            if (distance <= nearestDistance) {
                nearest = corner;
                nearestDistance = distance;
            }
        }
        if (nearest != TOUCH_NONE) return nearest;
        return crop.contains(x, y) ? TOUCH_MOVE : TOUCH_NONE;
    }

    /** Moves the rectangle without resizing it, stopping at the image's edges. */
    private void moveBy(float dx, float dy) {
        dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
        dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
        crop.offset(dx, dy);
    }

    /** Puts the corner at (x, y) as far as the image, the minimum size and a fixed aspect ratio allow. */
    private void dragCorner(int corner, float x, float y) {
        // the opposite corner stays; signX/signY: the side of it the dragged corner is on
        float anchorX = cornerX((corner + 2) % 4);
        float anchorY = cornerY((corner + 2) % 4);
        int signX = corner == 0 || corner == 3 ? -1 : 1;
        int signY = corner == 0 || corner == 1 ? -1 : 1;
        float maxWidth = signX < 0 ? anchorX : bitmap.getWidth() - anchorX;
        float maxHeight = signY < 0 ? anchorY : bitmap.getHeight() - anchorY;
        float minSize = MIN_CROP_DP * density / scale;
        float width = (x - anchorX) * signX;
        float height = (y - anchorY) * signY;
        if (fixedAspectRatio) {
            float ratio = aspectRatioX / aspectRatioY;
            width = Math.max(width, height * ratio);
            width = Math.max(width, Math.max(minSize, minSize * ratio));
            width = Math.min(width, Math.min(maxWidth, maxHeight * ratio));
            height = width / ratio;
        } else {
            width = Math.min(Math.max(width, Math.min(minSize, maxWidth)), maxWidth);
            height = Math.min(Math.max(height, Math.min(minSize, maxHeight)), maxHeight);
        }
        float cornerX = anchorX + width * signX;
        float cornerY = anchorY + height * signY;
        crop.set(Math.min(anchorX, cornerX), Math.min(anchorY, cornerY), Math.max(anchorX, cornerX),
                Math.max(anchorY, cornerY));
    }
}
