/*
 * Saves the edited square image for one image URI. It makes sure a preview bitmap is loaded,
 * redraws the image at full size from the best available source and compresses it to a new file.
 * When the output is JPEG, it then copies EXIF metadata from the source into that file. Save
 * settings are fetched once in the constructor and supply the format and quality used for the
 * file. Progress and errors from both async tasks go to one SaveBitmapToFileProgressCallback,
 * whose onSaveFinished comes last with the new path.
 */
package com.torvibex.squaredroid.features.save;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.torvibex.core.image.ExifHelper;
import com.torvibex.core.util.UriUtils;
import com.torvibex.squaredroid.business.model.SaveSettingsModel;
import com.torvibex.squaredroid.business.model.async.DrawSquareFullSizeBitmapTask;
import com.torvibex.squaredroid.business.model.async.SaveBitmapToFileTask;
import com.torvibex.squaredroid.business.model.async.callback.CreateBitmapProgress;
import com.torvibex.squaredroid.business.model.async.callback.CreateBitmapProgressCallback;
import com.torvibex.squaredroid.business.model.async.callback.LoadBitmapCallback;
import com.torvibex.squaredroid.business.model.async.callback.SaveBitmapToFileCallback;
import com.torvibex.squaredroid.business.model.async.callback.SaveBitmapToFileProgressCallback;
import com.torvibex.squaredroid.business.model.async.callback.SaveProgress;
import com.torvibex.squaredroid.business.service.SaveSettingsService;
import com.torvibex.squaredroid.features.AppModelManager;
import com.torvibex.squaredroid.features.settings.UserSettings;

import java.io.File;
import java.io.IOException;

public class SaveModelManager extends AppModelManager implements SaveMvp.Model {

	/**
	 * Looked up once per manager from SaveSettingsService for the constructor's URI. Its compress
	 * format and quality, not the arguments given to saveImage, decide the file that gets written.
	 */
	private SaveSettingsModel saveSettingsModel;


	public SaveModelManager (UserSettings userSettings, Uri uri) {
		super(userSettings, uri);

		saveSettingsModel = SaveSettingsService.get().get(uri);
	}

	@Override
	public SaveSettingsModel getSaveSettings () {
		return saveSettingsModel;
	}

	@Override
	public void saveImage (final SaveBitmapToFileProgressCallback callback, final Bitmap.CompressFormat compressFormat, final int quality) {

		// The preview's height is read below, so without a preview the preview is loaded first.
		// saveImage is then re-entered with the same arguments once the bitmap arrives. A load
		// failure goes straight to the caller's onException.
		if (!isReadyForDisplaying()) {
			loadPreviewBitmap(new LoadBitmapCallback() {
				@Override
				public void onBitmapLoaded (Bitmap bitmap, int previewBitmapMinSize) {
					saveImage(callback, compressFormat, quality);
				}

				@Override
				public void onException (Exception exception) {
					callback.onException(exception);
				}
			});
			return;
		}

		// The preview's height is handed to the drawing task as the minimum preview dimension.
		int minPreviewDimens = bitmapModel.getPreviewBitmap().getHeight();
		CreateBitmapProgressCallback createBitmapCallback = new CreateBitmapProgressCallback() {
			@Override
			public void onBitmapCreated (Bitmap bitmap) {
				saveImageToFile(callback, saveSettingsModel.getCompressFormat(), saveSettingsModel.getQuality(), bitmap);
			}

			@Override
			public void onException (Exception exception) {
				callback.onException(exception);
			}

			@Override
			public void onProgressUpdate (CreateBitmapProgress progress) {
				// Only the two drawing stages are mapped to save progress; any other
				// CreateBitmapProgress value is not forwarded.
				switch (progress) {
					case LOADING_FULL_SIZE_PHOTO:
						callback.onProgressUpdate(SaveProgress.LOAD_FULL_SIZE_PHOTO);
						break;
					case DRAWING_PHOTO:
						callback.onProgressUpdate(SaveProgress.DRAWING_IMAGE);
				}
			}
		};
		
		Uri fileUriToLoad = null;
		// With no local path, the original image URI is drawn. With a local path, only an existing
		// file with length above 0 is loaded by file URI. A missing or 0-byte file, or an
		// exception while checking it, falls back to the image URI.
		if (TextUtils.isEmpty(fileModel.getLocalFilePath())) {
			fileUriToLoad = fileModel.getImageUri();
		} else {
			File fileToSave = new File(fileModel.getLocalFilePath());
			try {
				if (fileToSave.exists() && fileToSave.length() > 0) {
					fileUriToLoad = Uri.fromFile(fileToSave);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Fall back to the original image uri when the local file is missing or empty
			if (fileUriToLoad == null) fileUriToLoad = fileModel.getImageUri();
		}
		
		// Drawing runs asynchronously, and saving continues in onBitmapCreated.
		new DrawSquareFullSizeBitmapTask(createBitmapCallback)
				.execute(fileUriToLoad, imageSettings, minPreviewDimens);
	}

	private void saveImageToFile (final SaveBitmapToFileProgressCallback callback, final Bitmap.CompressFormat compressFormat, final int quality, Bitmap bitmap) {
		// SAVING_TO_FILE is reported before EXIF is read, so the caller sees this stage even if
		// reading fails.
		callback.onProgressUpdate(SaveProgress.SAVING_TO_FILE);

		final ExifHelper exifHelper = new ExifHelper();

		// EXIF comes from the image URI stream when there is no local path, otherwise from the
		// local file. Read failures are only printed, so the save goes ahead anyway.
		if (TextUtils.isEmpty(fileModel.getLocalFilePath())) {
			try {
				exifHelper.readExifData(UriUtils.createInputStream(fileModel.getImageUri()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				exifHelper.createInFile(fileModel.getLocalFilePath());
				exifHelper.readExifData();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		new SaveBitmapToFileTask(new SaveBitmapToFileCallback() {
			@Override
			public void onSaveFinished (String newFilePath) {
				// DONE is sent before the EXIF write, and the caller's onSaveFinished follows.
				// EXIF is written only for JPEG output, and a write failure is printed without
				// reaching the callback.
				callback.onProgressUpdate(SaveProgress.DONE);
				if (compressFormat.equals(Bitmap.CompressFormat.JPEG)) writeExifData(newFilePath);
				callback.onSaveFinished(newFilePath);
			}

			@Override
			public void onException (Exception exception) {
				callback.onException(exception);
			}

			// Opens the new file as the EXIF target and writes the tags read before the save.
			private void writeExifData (String newFilePath) {
				try {
					exifHelper.createOutFile(newFilePath);
					exifHelper.writeExifData(false);
				} catch (IOException | UnsupportedOperationException exception) {
					exception.printStackTrace();
				}
			}
		}).execute(bitmap, compressFormat, quality);
	}

}
