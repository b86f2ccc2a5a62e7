/*
 * Background task that renders the final full-size output image. It decodes the photo as large as
 * available memory allows, falling back to a backup URI, turns it upright for a reported 90 or 270
 * degree rotation, scales the crop rectangle chosen on the smaller on-screen bitmap up to
 * full-size pixels, and hands everything to SquareImageUtil with the settings from
 * ImageSettingsStore. Progress reaches the callback at the load and draw stages, and the finished
 * bitmap through onBitmapCreated.
 */
package com.torvibex.squaredroid.business.model.async;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

import com.torvibex.core.concurrency.CoreAsyncTaskWithCallback;
import com.torvibex.core.image.BitmapUtilStatic;
import com.torvibex.core.util.MemoryUtilStatic;
import com.torvibex.core.util.RectUtil;
import com.torvibex.core.util.UriUtils;
import com.torvibex.squaredroid.business.model.ImageSettingsStore;
import com.torvibex.squaredroid.business.model.async.callback.CreateBitmapProgress;
import com.torvibex.squaredroid.business.model.async.callback.CreateBitmapProgressCallback;
import com.torvibex.squaredroid.features.edit.background.drawer.BaseDrawer;
import com.torvibex.squaredroid.features.edit.background.drawer.BlurDrawer;
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;
import com.torvibex.squaredroid.features.edit.util.SquareImageUtil;
import com.torvibex.squaredroid.features.save.BitmapMemoryUtils;

import java.io.IOException;
import java.io.InputStream;

public class DrawSquareFullSizeBitmapTask
        extends CoreAsyncTaskWithCallback<Object, CreateBitmapProgress, Bitmap, CreateBitmapProgressCallback> {
    /**
     * Indexes into the params array, which must hold the Uri, the backup Uri, the
     * ImageSettingsStore and the int height of the view-sized bitmap in that order; a wrong type
     * fails the casts in performInBackground.
     */
    private static final int URI_POSITION = 0;
    private static final int BACKUP_URI_POSITION = 1;
    private static final int IMAGE_SETTINGS_MODEL_POSITION = 2;
    private static final int VIEW_SIZED_BITMAP_HEIGHT = 3;

    public DrawSquareFullSizeBitmapTask(CreateBitmapProgressCallback callback) {
        super(callback);
    }

    private Bitmap getBitmap(Uri source, int maxPossiblePhotoSize, BitmapFactory.Options options) throws IOException {
        // loadOptions leaves bounds-only decoding on, so it is switched off here to make the
        // decode return pixels.
        if (options.inJustDecodeBounds)
            options.inJustDecodeBounds = false;
        // A fresh stream is opened for each pass, since each decode consumes the stream it reads.
        InputStream inputStream = UriUtils.createInputStream(source);
        Bitmap finalBitmap = BitmapUtilStatic.getBitmapWithoutMemoryError(inputStream, maxPossiblePhotoSize, false, options);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return finalBitmap;
    }

    private int getRotatingAngle(Uri source)
            throws IOException {
        // The rotation is read from its own stream, and the finally block closes it even when
        // reading throws.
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

    private void loadOptions(BitmapFactory.Options options, Uri source)
            throws IOException {
        if (!options.inJustDecodeBounds)
            options.inJustDecodeBounds = true;
        InputStream inputStream = UriUtils.createInputStream(source);
        // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeStream(inputStream, null, options);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Bitmap tryToLoadImage(Uri imageUri, BaseDrawer<?> drawer, BitmapMemoryUtils bitmapMemoryUtils)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        loadOptions(options, imageUri);
        // The longer side drives the size limit; a 4000 by 3000 photo passes 4000.
        int maxSideSize = Math.max(options.outWidth, options.outHeight);
        boolean isBlurBg = drawer instanceof BlurDrawer;
        // Requests a collection before the memory-based limit is worked out.
        System.gc();
        // The blur flag goes to the memory helper along with the side length.
        int maxPossibleBitmapSize = bitmapMemoryUtils.getMaxPossiblePhotoSize(maxSideSize, isBlurBg);

        return getBitmap(imageUri, maxPossibleBitmapSize, options);
    }

    @Override
    protected void onProgressUpdate(CreateBitmapProgress... values) {
        super.onProgressUpdate(values);
        // Only the first progress value is forwarded; each publishProgress call here sends exactly
        // one.
        getCallback().onProgressUpdate(values[0]);
    }

    @Override
    public void onResult(Bitmap bitmap) {
        getCallback().onBitmapCreated(bitmap);
    }

    @Override
    public Bitmap performInBackground(Object... params) throws Exception {
        publishProgress(CreateBitmapProgress.LOADING_FULL_SIZE_PHOTO);

        // получаем список параметров
        Uri imageUri = (Uri) params[URI_POSITION];
        Uri originalImageUri = (Uri) params[BACKUP_URI_POSITION];
        ImageSettingsStore imageSettingsStore = (ImageSettingsStore) params[IMAGE_SETTINGS_MODEL_POSITION];
        int viewSizedBitmapHeight = (int) params[VIEW_SIZED_BITMAP_HEIGHT];

        int rotationAngle = imageSettingsStore.getRotationAngle();
        int finalSize = imageSettingsStore.getScaleFactor();
        //получаем обработчик-отрисовщик
        BaseDrawer<?> drawer = DrawerFactory.createDrawer(imageSettingsStore.getCurrentDrawerSettings());
        // получаем прямоугольник обрезки
        Rect initialCropRect = imageSettingsStore.getCropRectangle();

        //создаем утилиту, отвечающую за работу с памятью
        BitmapMemoryUtils bitmapMemoryUtils = new BitmapMemoryUtils(new MemoryUtilStatic());

        //пытаемся загрузить определенное ранее изображение
        Bitmap sourceBitmap = tryToLoadImage(imageUri, drawer, bitmapMemoryUtils);

        // если ничего не удалось загрузить, то пытаемся загрузить Backup Uri
        if (sourceBitmap == null) {
            // Equal URIs skip the second attempt and go straight to the error below.
            if (!imageUri.equals(originalImageUri)) {
                sourceBitmap = tryToLoadImage(originalImageUri, drawer, bitmapMemoryUtils);
            }

            //если все-таки не удалось - бросаем ошибку
            if (sourceBitmap == null)
                throw new NullPointerException("Can't load bitmap neither with source=" + imageUri + " nor with " + originalImageUri);

            // Rotation is read from this URI next, so it must name the source that was actually
            // decoded.
            imageUri = originalImageUri;
        }

        //проверяем, нужен ли поворот
        int rotateImageAngle = getRotatingAngle(imageUri);
        // Only 90 and 270 lead to a rotated copy; any other reported angle leaves the bitmap as
        // decoded.
        boolean needRotation = rotateImageAngle == 90 || rotateImageAngle == 270;
        //если необходим поворот - создаем повернутую картинку
        if (needRotation) {
            Matrix matrix = BitmapUtilStatic.getRotatingMatrixWithAngle(rotateImageAngle);

            Bitmap rotatedBitmap = BitmapUtilStatic.getBitmapWithoutMemoryError(sourceBitmap, matrix);
            //если она создалась
            if (rotatedBitmap != null) {
                //и она не равна старой картинке - чистим приходящий битмап, она больше не нужна
                if (rotatedBitmap != sourceBitmap) {
                    // The source is recycled only when a distinct copy came back, so the bitmap
                    // kept is never a recycled one; a null copy leaves the unrotated source in
                    // use.
                    sourceBitmap.recycle();
                    System.gc();
                }
                // меняем ссылку
                sourceBitmap = rotatedBitmap;
            }
        }

        //вычисляем отношение размера исходного полноразмерного битмапа
        float ratioFullToViewSizedBitmaps = (float) sourceBitmap.getHeight() / viewSizedBitmapHeight;

        // обновляем положение обрезки
        Rect originalScaledRect = new Rect(initialCropRect);
        // The crop rect was chosen on the view-sized bitmap, so it is scaled by the height ratio
        // from above: a full-size height of 3000 against a view-sized height of 600 gives 5.0.
        // Working on a copy leaves the store's rect untouched.
        RectUtil.multiplyRectSize(originalScaledRect, ratioFullToViewSizedBitmaps);


        //Создаем выходную картинку
        publishProgress(CreateBitmapProgress.DRAWING_PHOTO);

        // The store's scale factor is passed as the final size, and the rotation angle here is the
        // user's edit angle, separate from the orientation fix applied above.
        Bitmap finalBitmap = SquareImageUtil.makeSquareBitmap(
                sourceBitmap,
                finalSize,
                originalScaledRect,
                drawer,
                rotationAngle,
                imageSettingsStore.getRoundedCorners(),
                imageSettingsStore.getSoftShadow(),
                imageSettingsStore.getAspectRatio());

        // A null result is turned into an exception instead of being returned.
        if (finalBitmap == null)
            throw new NullPointerException("ImageUtil.makeSquareBitmap returned null");

        return finalBitmap;
    }
}
