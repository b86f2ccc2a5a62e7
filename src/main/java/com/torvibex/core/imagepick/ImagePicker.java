package com.torvibex.core.imagepick;

import com.torvibex.core.base.WithListener;

/**
 * Every result, success or failure, is delivered through the listener registered via WithListener
 * rather than returned.
 */
public interface ImagePicker extends WithListener<OnImagePickedListener> {




	//region activity result logics

	/**
	 * Open Intent to pick single image file using {@link OnImagePickedListener#onImagePicked(Uri)}, {@link OnImagePickedListener#onImagePickError()}, {@link OnImagePickedListener#onImagesPicked(List)}, and {@link OnImagePickedListener}
	 *
	 * @param forceSystemPicker - whenever builtin system document picker should be used or not
	 */
	void pickSingleImage(boolean forceSystemPicker);

	/**
	 * Open Intent to pick multiple image files using {@link OnImagePickedListener#onImagesPicked(List)}, {@link OnImagePickedListener#onImagePickError()}, {@link OnImagePickedListener#onImagesPicked(List)}, and {@link OnImagePickedListener}
	 *
	 * @param forceSystemPicker - whenever builtin system document picker should be used or not
	 */
	void pickMultipleImages(boolean forceSystemPicker);

	/**
	 * Open Intent to take picture using {@link OnImagePickedListener#onImagePicked(Uri)}, {@link OnImagePickedListener#onImagePickError()}, {@link OnImagePickedListener#onImagesPicked(List)}, and {@link OnImagePickedListener}
	 */
	void openCamera();

	/**
	 * Open Intent to take picture using {@link OnImagePickedListener#onImagePicked(Uri)}, {@link OnImagePickedListener#onImagePickError()}, {@link OnImagePickedListener#onImagesPicked(List)}, and {@link OnImagePickedListener}
	 *
	 * @param storagePath - set custom absolute storage path for the temporary photo file
	 */
	void openCamera(String storagePath);

	//endregion

}
