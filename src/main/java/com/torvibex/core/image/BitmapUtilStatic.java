package com.torvibex.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import com.torvibex.core.image.exif.ExifTag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loading, making, turning and saving bitmaps. The "WithoutMemoryError" methods give null, or a
 * smaller bitmap, where memory runs out.
 */
public class BitmapUtilStatic {

    private static final String TAG = "BitmapUtilStatic";

    /**
     * The smallest power-of-two sample size that brings the larger side down to maxSide.
     */
    public static int computeSafeSampleSize(int width, int height, int maxSide, boolean printLogs) {
        int sampleSize = 1;
        while (Math.max(width, height) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        if (printLogs) Log.v(TAG, "Sample size " + sampleSize + " for " + width + "x" + height);
        return sampleSize;
    }

    /**
     * Decodes the stream with the bounds that options already hold, sampled down to maxSide.
     */
    public static Bitmap getBitmapWithoutMemoryError(InputStream inputStream, int maxSide, boolean printLogs,
                                                     BitmapFactory.Options options) {
        options.inJustDecodeBounds = false;
        options.inSampleSize = computeSafeSampleSize(options.outWidth, options.outHeight, maxSide, printLogs);
        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "Out of memory decoding a bitmap", e);
            return null;
        }
    }

    /**
     * The bitmap transformed by matrix; it may be the same instance when nothing changes.
     */
    public static Bitmap getBitmapWithoutMemoryError(Bitmap bitmap, Matrix matrix) {
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "Out of memory transforming a bitmap", e);
            return null;
        }
    }

    /**
     * An empty bitmap of the size, or of half of it, and so on, as memory allows.
     */
    public static Bitmap getBitmapWithoutMemoryError(int width, int height) {
        while (width > 0 && height > 0) {
            try {
                return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "Out of memory for " + width + "x" + height, e);
                width /= 2;
                height /= 2;
            }
        }
        return null;
    }

    public static Bitmap getSquareBitmapWithoutMemoryError(int side) {
        return getBitmapWithoutMemoryError(side, side);
    }

    public static Matrix getRotatingMatrixWithAngle(int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return matrix;
    }

    /**
     * The turn, in degrees, that the picture's EXIF orientation asks for.
     */
    public static int getRotateAngleForImage(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream).getRotationDegrees();
    }

    /**
     * The EXIF orientation tag of the picture, or null when it has none.
     */
    public static ExifTag getOrientationTag(InputStream inputStream) throws IOException {
        ExifInterface exif = new ExifInterface(inputStream);
        if (exif.getAttribute(ExifInterface.TAG_ORIENTATION) == null) {
            return null;
        }
        return new ExifTag(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
    }

    /**
     * Writes the bitmap to directory/fileName in the format; true when it was written.
     */
    public static boolean savePhoto(String directory, String fileName, Bitmap bitmap, Bitmap.CompressFormat format,
                                    int quality) throws IOException {
        try (FileOutputStream outputStream = new FileOutputStream(new File(directory, fileName))) {
            return bitmap.compress(format, quality, outputStream);
        }
    }
}
