/*
 * Compresses a bitmap in the background into the public pictures directory under a
 * millisecond-timestamp name, and onResult hands the written path to the callback's
 * onSaveFinished. Parameters arrive as one Object array indexed by the three position constants.
 * Any failure surfaces as an exception from performInBackground, never as a null path.
 */
package com.torvibex.squaredroid.business.model.async;

import android.graphics.Bitmap;
import android.os.Environment;

import com.torvibex.core.concurrency.CoreAsyncTaskWithCallback;
import com.torvibex.core.image.BitmapUtilStatic;
import com.torvibex.core.util.StorageUtilStatic;
import com.torvibex.squaredroid.business.model.async.callback.SaveBitmapToFileCallback;

import java.io.File;
import java.io.IOException;

public class SaveBitmapToFileTask extends CoreAsyncTaskWithCallback<Object, Void, String, SaveBitmapToFileCallback> {

  public static final int BITMAP_POSITION = 0;
  public static final int FORMAT_POSITION = 1;
  public static final int QUALITY_POSITION = 2;

  public SaveBitmapToFileTask(SaveBitmapToFileCallback callback) {
    super(callback);
  }

  @Override
  public void onResult(String result) {
    getCallback().onSaveFinished(result);
  }

  @Override
  public String performInBackground(Object... params) throws Exception {
    // The array must hold the bitmap, then a CompressFormat, then an Integer quality; a different
    // order fails these casts with ClassCastException.
    Bitmap bitmap = (Bitmap) params[BITMAP_POSITION];
    Bitmap.CompressFormat format = (Bitmap.CompressFormat) params[FORMAT_POSITION];
    Integer quality = (Integer) params[QUALITY_POSITION];

    boolean isSaved = false;

    String publicDirectoryPath = StorageUtilStatic.getExternalPublicDirectory(Environment.DIRECTORY_PICTURES);

    // Creating directory if it is necessary
    File savePath = new File(publicDirectoryPath);
    // Its boolean result is ignored, so a directory that could not be created is only detected by
    // savePhoto.
    savePath.mkdirs();

    String fileFormat;
    // Maps the format to a file extension, e.g. JPEG gives "jpg"; any other constant is rejected.
    switch (format) {
      case PNG:
        fileFormat = "png";
        break;
      case JPEG:
        fileFormat = "jpg";
        break;
      case WEBP:
        fileFormat = "webp";
        break;
      default:
        throw new IllegalArgumentException("Compression format " + format.name() + " is not supported!");
    }

    String tempPhotoName = String.valueOf(System.currentTimeMillis());
    String filePath = publicDirectoryPath + tempPhotoName + "." + fileFormat;

    try {
      // When storage is not mounted nothing is written, isSaved stays false and the final else
      // branch throws.
      if (StorageUtilStatic.isMediaStorageMounted())
        isSaved = BitmapUtilStatic.savePhoto(publicDirectoryPath, tempPhotoName + "." + fileFormat, bitmap, format, quality);
    } catch (IOException e) {
      throw new IOException(e.getMessage() + "\nInside savePhoto. Can't save bitmap to filePath=" + filePath);
    }

    // The input bitmap is recycled after every save attempt that did not throw, so callers cannot
    // draw it again.
    bitmap.recycle();
    System.gc();

    if (isSaved) {
      //Notify about new image
      StorageUtilStatic.scanImageMedia(new File(filePath));
      return filePath;
    } else {
      throw new IOException("isSaved = false. Can't save bitmap to filePath=" + filePath);
    }
  }
}
