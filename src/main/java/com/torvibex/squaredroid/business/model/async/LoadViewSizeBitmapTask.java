/*
 * Background task that loads a bitmap scaled down to fit an on-screen size, turns it upright for a
 * reported 90 or 270 degree rotation, and works out the downscale factor it really got. That
 * factor is stored in inSampleSize during performInBackground and handed to the callback with the
 * bitmap in onResult.
 */
package com.torvibex.squaredroid.business.model.async;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.torvibex.core.concurrency.CoreAsyncTaskWithCallback;
import com.torvibex.core.image.BitmapUtilStatic;
import com.torvibex.core.util.UriUtils;
import com.torvibex.squaredroid.business.model.async.callback.LoadBitmapCallback;

import java.io.IOException;
import java.io.InputStream;

public class LoadViewSizeBitmapTask
        extends CoreAsyncTaskWithCallback<Object, Void, Bitmap, LoadBitmapCallback> {
    private static final String TAG = LoadViewSizeBitmapTask.class.getSimpleName();
    /**
     * The params array must hold the Uri at index 0 and the Integer maximum on-screen size at
     * index 1.
     */
    private static final int URI_POSITION = 0;
    private static final int IMAGE_SIZE_POSITION = 1;

    /**
     * Set at the end of performInBackground and read in onResult.
     */
    private int inSampleSize;

    public LoadViewSizeBitmapTask(LoadBitmapCallback callback) {
        super(callback);
    }

    //Загрузка изображения в битмап
    private Bitmap getBitmap(Uri source, BitmapFactory.Options options) throws IOException {
        if (options.inJustDecodeBounds)
            options.inJustDecodeBounds = false;
        InputStream inputStream = UriUtils.createInputStream(source);
        Bitmap finalBitmap = BitmapFactory.decodeStream(inputStream, null, options);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // ignore
        }
        return finalBitmap;
    }

    //Вычисление угла поворота
    private int getRotatingAngle(Uri source)
            throws IOException {
        InputStream inputStream = UriUtils.createInputStream(source);
        int rotateImageAngle;
        try {
            rotateImageAngle = BitmapUtilStatic.getRotateAngleForImage(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rotateImageAngle;
    }

    //Загрузка только размеров
    private void loadOptions(BitmapFactory.Options options, Uri source)
            throws IOException {
        if (!options.inJustDecodeBounds) {
            options.inJustDecodeBounds = true;
            // Runs only on a fresh Options object; the same object is reused for the pixel decode,
            // so the ARGB_8888 preference carries over to it.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        InputStream inputStream = UriUtils.createInputStream(source);
        BitmapFactory.decodeStream(inputStream, null, options);
        try {
            inputStream.close();
        } catch (IOException e) {
            // ignore
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(Bitmap bitmap) {
        getCallback().onBitmapLoaded(bitmap, inSampleSize);
    }

    @Override
    public Bitmap performInBackground(Object... params) throws Exception {
        // получаем список параметров
        Uri imageUri = (Uri) params[URI_POSITION];
        Integer maxOnScreenSize = (Integer) params[IMAGE_SIZE_POSITION];

        BitmapFactory.Options options = new BitmapFactory.Options();
        loadOptions(options, imageUri);
        // These are the sizes on disk before any sampling or rotation, and they serve as the
        // reference for the real scale below.
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        //вычисляем оптимальное уменьшение
        options.inSampleSize = BitmapUtilStatic.computeSafeSampleSize(outWidth, outHeight, maxOnScreenSize, false);
        Bitmap sourceBitmap = getBitmap(imageUri, options);
        if (sourceBitmap == null) {
            throw new NullPointerException("Can't load bitmap with source=" + imageUri);
        }

        int rotateImageAngle = getRotatingAngle(imageUri);
        boolean needRotation = rotateImageAngle == 90 || rotateImageAngle == 270;

        //если необходим поворот - создаем повернутую картинку
        if (needRotation) {
            Matrix matrix = BitmapUtilStatic.getRotatingMatrixWithAngle(rotateImageAngle);

            Bitmap rotatedBitmap = BitmapUtilStatic.getBitmapWithoutMemoryError(sourceBitmap, matrix);
            if (rotatedBitmap != null) {
                if (rotatedBitmap != sourceBitmap) {
                    sourceBitmap.recycle();
                    System.gc();
                }
                sourceBitmap = rotatedBitmap;
            } else {
                // Left unrotated, so its sides are read below as they are.
                needRotation = false;
            }
        }

        //вычисляем оптимальный размер сэмпла
        float widthScaleFactor = (float) outWidth / (needRotation ? sourceBitmap.getHeight() : sourceBitmap.getWidth());
        // outWidth and outHeight describe the unrotated image, so after a quarter turn the
        // bitmap's height is compared with the original width and its width with the original
        // height.
        float heightScaleFactor = (float) outHeight / (needRotation ? sourceBitmap.getWidth() : sourceBitmap.getHeight());

        // A 4000 by 3000 photo decoded at sample 4 gives 1000 by 750, which is rotated to 750 by
        // 1000; 4000/1000 and 3000/750 both round to 4.
        int widthRealScale = Math.round(widthScaleFactor);
        int heightRealScale = Math.round(heightScaleFactor);

        // A ratio below 0.5 rounds to 0, which is raised to 1 so the factor never drops under one.
        widthRealScale = widthRealScale == 0 ? widthRealScale + 1 : widthRealScale;
        heightRealScale = heightRealScale == 0 ? heightRealScale + 1 : heightRealScale;

        // The smaller factor is kept, so the reported value never exceeds what either side was
        // reduced by.
        inSampleSize = Math.min(widthRealScale, heightRealScale);

        return sourceBitmap;
    }
}
