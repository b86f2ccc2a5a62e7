package com.torvibex.core.imagepick;

import android.net.Uri;

import java.util.List;

/**
 * Interface for returning result (files) picked as images or file selected/taken with a camera from <code>ImagePickerFragment</code>
 */
public interface OnImagePickedListener {

	/**
	 * Callback when a single image file was picked as an image or as a file  by any chosen app.
	 * The application should take care to delete this file when file isn't needed anymore.
	 *
	 * @param fileUri the Uri of the file picked
	 */
	void onImagePicked(Uri fileUri);

	/**
	 * Callback when image(s)/file(s) was not picked somehow
	 */
	void onImagePickError();

	/**
	 * Callback when multiple images/files were picked as images or files by the user.
	 * The application should take care to delete these files when these files aren't needed anymore.
	 *
	 * @param imageUriList the list of the image uri selected
	 */
	void onImagesPicked(List<Uri> imageUriList);

	/**
	 * Callback that temporary file creation failed for some reason
	 *
	 * @param e thrown exception
	 */
	void onTemporaryFileCreationError(Exception e);
}
