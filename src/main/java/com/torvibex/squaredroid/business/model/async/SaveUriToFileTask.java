/*
 * Copies the raw bytes behind a content Uri into a new .jpg in the app's external data directory,
 * named by the current millisecond time, then rewrites EXIF data on that copy. The source is
 * opened twice: once for the byte copy and once more to read its orientation tag. A copy failure
 * throws, while an EXIF failure is only printed and the path is still returned to onSaveFinished.
 */
package com.torvibex.squaredroid.business.model.async;

import android.net.Uri;

import com.torvibex.core.concurrency.CoreAsyncTaskWithCallback;
import com.torvibex.core.image.BitmapUtilStatic;
import com.torvibex.core.image.ExifHelper;
import com.torvibex.core.image.exif.ExifTag;
import com.torvibex.core.util.StorageUtilStatic;
import com.torvibex.core.util.UriUtils;
import com.torvibex.squaredroid.business.model.async.callback.SaveBitmapToFileCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SaveUriToFileTask extends CoreAsyncTaskWithCallback<Uri, Void, String, SaveBitmapToFileCallback> {

  public static final int URI_POSITION = 0;

  public SaveUriToFileTask(SaveBitmapToFileCallback callback) {
    super(callback);
  }

  @Override
  public void onResult(String result) {
    getCallback().onSaveFinished(result);
  }

  @Override
  public String performInBackground(Uri... params) throws Exception {
    Uri uri = params[URI_POSITION];

    InputStream is = UriUtils.createInputStream(uri);

    String publicDirectoryPath = StorageUtilStatic.getAppExternalDataDirectoryPath();

    String tempPhotoName = String.valueOf(System.currentTimeMillis());
    // The extension is always .jpg whatever format the Uri holds, because the bytes are copied
    // unchanged.
    String filePath = publicDirectoryPath + tempPhotoName + ".jpg";

    FileOutputStream fos;
    try {
      new File(publicDirectoryPath).mkdirs();
      new File(filePath).createNewFile();

      fos = new FileOutputStream(filePath);

      BufferedOutputStream os = new BufferedOutputStream(fos);


      byte[] data = new byte[2048];
      int len = 0;
      try {
        // Reads in 2048-byte chunks until read returns 0 or -1, and writes each chunk only up to
        // len.
        while ((len = is.read(data)) > 0) {
          os.write(data, 0, len);
        }
      } catch (Exception e) {
        throw new IOException("Can't save bitmap from URI to file!", e);
      } finally {
        try {
          // Closing the buffered stream flushes it, so the whole copy is on disk before the EXIF
          // step reopens the file. A failed flush leaves the copy short, so it fails the save.
          os.close();
        } catch (Exception e) {
          throw new IOException("Can't save bitmap from URI to file!", e);
        }
      }
    } catch (IOException e) {
      // The finally below that closes the uri stream is not reached from here.
      is.close();
      throw e;
    }

    try {
      // A fresh stream is needed because the first one has already been read to its end.
      InputStream fInputOrientation = UriUtils.createInputStream(uri);
      ExifTag tagOrientationOld = BitmapUtilStatic.getOrientationTag(fInputOrientation);

      try {
        fInputOrientation.close();
      } catch (IOException e) {
        e.printStackTrace();
      }

      ExifHelper exifHelperOutput = new ExifHelper();
      exifHelperOutput.createInFile(filePath);

      exifHelperOutput.readExifData(true);

      exifHelperOutput.createOutFile(filePath);
      // A result of -1 from getValueAsInt(-1) counts as no value, so writeExifData gets true only
      // when the source carried a usable orientation tag.
      if (tagOrientationOld != null && tagOrientationOld.getValueAsInt(-1) != -1) {
        exifHelperOutput.writeExifData(true);
      } else {
        exifHelperOutput.writeExifData(false);
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        // Closes the uri stream on both the success and the EXIF-failure paths; errors while
        // closing are swallowed.
        is.close();
        fos.close();
      } catch (Exception e) {
      }
    }

    return filePath;
  }
}
