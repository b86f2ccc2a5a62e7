/*
 * Opens a content picker or the camera from a fragment and turns activity results into listener
 * callbacks. handleActivityResult sends each request code to its handler: the single and multiple
 * handlers take persistable permissions on the returned uris and then notify the listener. A
 * capture first creates a temporary JPEG file, whose path is kept in photoAbsolutePath across
 * instance state saves and read back once when the photo result arrives.
 */
package com.torvibex.core.imagepick;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.torvibex.core.arch.ui.fragment.CoreFragmentWithResultDelivery;
import com.torvibex.core.util.StorageUtilStatic;
import com.torvibex.core.util.UriUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that can simplify opening file manager for selecting files and images for any reason from your activity/fragment.
 * The main purpose is to get single or multiple files.
 */
public class ImagePickerFragment extends CoreFragmentWithResultDelivery<OnImagePickedListener> implements ImagePicker {

	//region constants

	private static final String EXTRA_PHOTO_ABSOLUTE_PATH = "photoAbsolutePath";

	public static final String PHOTO_TEMP_NAME = "TempPhoto_";
	public static final String JPEG_FILE_SUFFIX = ".jpg";

	/**
	 * handleActivityResult chooses a handler by these codes, so they must stay distinct.
	 */
	public static final int REQUEST_CODE_PICK_SINGLE_IMAGE = 4242;
	public static final int REQUEST_CODE_PICK_MULTIPLE_IMAGES = 7524;
	public static final int REQUEST_CODE_TAKE_PHOTO = 4532;

	//endregion

	//region fields

	private String userSetPhotoPath;

	/**
	 * Holds the pending capture path between openCamera and the photo result. It is saved in
	 * onSaveInstanceState and restored in onCreate, so the path survives when the fragment is
	 * recreated while the camera app is open.
	 */
	private String photoAbsolutePath;

	//endregion

	//region instance

	/**
	 * Build the image picker fragment to append to activity.
	 *
	 * @return The fragment to use.
	 */
	public static ImagePickerFragment newInstance() {
		return new ImagePickerFragment();
	}

	//endregion

	//region activity result logics

	private Intent getGetContentIntent(boolean forceSystemPicker, boolean multiSelect)
	{
		Intent intent = new Intent();
		// A forced system picker uses OPEN_DOCUMENT; otherwise GET_CONTENT lets any app that
		// offers images answer.
		if (forceSystemPicker)
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
		else intent.setAction(Intent.ACTION_GET_CONTENT);

		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");

		// Single picks pass false, so only one item is requested.
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect);

		return intent;
	}

	/**
	 * A null file gives a null intent, and openCamera then starts nothing.
	 */
	private Intent getPhotoCaptureIntent(File file) {
		final Intent intent;
		if (file != null) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app is given a content uri from the app's FileProvider, whose authority
			// is the package name plus ".fileprovider". The read and write grant lets that app
			// write the photo into the file.
			Uri uri = FileProvider.getUriForFile(requireActivity(), requireActivity().getPackageName() + ".fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		} else intent = null;
		return intent;
	}

	private File getTemporaryPhotoFile() {
		// A path left by a cancelled capture is dropped, so a new one is built and remembered for
		// this capture's result.
		photoAbsolutePath = null;
		File file = new File(getPhotoFilepath());
		try {
			//noinspection ResultOfMethodCallIgnored
			file.createNewFile();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the listener is told and null is returned, so no capture starts.
			if (listener != null) listener.onTemporaryFileCreationError(e);
			return null;
		}
	}

	/**
	 * Has two roles. If a path is stored, it returns that path and clears it, which is how the
	 * photo result reads it back. Otherwise it builds a new path, for example
	 * dir/TempPhoto_1700000000000.jpg, in the user-set or app external data directory and stores
	 * it.
	 */
	private String getPhotoFilepath() {
		if (!TextUtils.isEmpty(photoAbsolutePath)) {
			String filepath = photoAbsolutePath;
			photoAbsolutePath = null;
			return filepath;
		} else {
			String directoryPath = TextUtils.isEmpty(userSetPhotoPath) ? StorageUtilStatic.getAppExternalDataDirectoryPath() : userSetPhotoPath;

			File directory = new File(directoryPath);
			String photoFileName = PHOTO_TEMP_NAME + System.currentTimeMillis() + JPEG_FILE_SUFFIX;

			directory.mkdirs();
			photoAbsolutePath = new File(directory, photoFileName).getAbsolutePath();
			return photoAbsolutePath;
		}
	}

	private void notifyListener(Uri imageUri) {
		if (listener != null) listener.onImagePicked(imageUri);
	}

	private void notifyListener(List<Uri> imageUriList) {
		if (listener != null) listener.onImagesPicked(imageUriList);
	}

	private void passSingleResultUriToListener(final Intent data) {
		// A null intent or one without a uri is reported as a pick error.
		if (data != null && data.getData() != null) {
			Uri imageUri = data.getData();
			UriUtils.takePersistableUriPermission(data, imageUri);
			notifyListener(imageUri);
		} else if (listener != null) listener.onImagePickError();
	}

	private void passMultipleResultUrisToListener(final Intent data) {
		// A result counts only if it carries a single uri or clip data.
		boolean hasResult = data != null && (data.getData() != null || data.getClipData() != null);

		if (hasResult) {
			List<Uri> filesList = new ArrayList<>();
			// A single selection comes back in getData, several as clip data items; each keeps a
			// persistable permission.
			if (data.getData() != null) {
				UriUtils.takePersistableUriPermission(data, data.getData());
				filesList.add(data.getData());
			} else {
				for (int i = 0; i < data.getClipData().getItemCount(); i++) {
					Uri uri = data.getClipData().getItemAt(i).getUri();
					UriUtils.takePersistableUriPermission(data, uri);
					filesList.add(uri);
				}
			}

			notifyListener(filesList);
		} else if (listener != null) listener.onImagePickError();
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancellation, produce no callback.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_PICK_SINGLE_IMAGE: {
					passSingleResultUriToListener(data);
					break;
				}
				case REQUEST_CODE_PICK_MULTIPLE_IMAGES: {
					passMultipleResultUrisToListener(data);
					break;
				}
				case REQUEST_CODE_TAKE_PHOTO: {
					// getPhotoFilepath returns the path stored by openCamera and clears it.
					notifyListener(Uri.fromFile(new File(getPhotoFilepath())));
					// A custom storage path applies to one successful capture only; later
					// openCamera() calls use the default directory.
					userSetPhotoPath = null;
					break;
				}
			}
		}
	}

	//endregion

	//region fragment lifecycle

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the pending capture path so a photo result delivered after recreation still
		// finds its file.
		if (savedInstanceState != null) photoAbsolutePath = savedInstanceState.getString(EXTRA_PHOTO_ABSOLUTE_PATH);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString(EXTRA_PHOTO_ABSOLUTE_PATH, photoAbsolutePath);
	}

	//endregion

	//region image picker implementation

	@Override
	public void pickSingleImage(boolean forceSystemPicker) {
		//noinspection ConstantConditions
		startActivityForResult(Intent.createChooser(getGetContentIntent(forceSystemPicker, false), ""), REQUEST_CODE_PICK_SINGLE_IMAGE);
	}

	@Override
	public void pickMultipleImages(boolean forceSystemPicker) {
		startActivityForResult(Intent.createChooser(getGetContentIntent(forceSystemPicker, true), ""), REQUEST_CODE_PICK_MULTIPLE_IMAGES);
	}

	@Override
	public void openCamera() {
		// The file must exist before the intent is built, because the FileProvider uri is derived
		// from it.
		File photoFile = getTemporaryPhotoFile();
		Intent photoIntent = getPhotoCaptureIntent(photoFile);
		if (photoIntent != null) startActivityForResult(photoIntent, REQUEST_CODE_TAKE_PHOTO);
	}

	@Override
	public void openCamera(String storagePath) {
		// Read by getPhotoFilepath when the new capture path is built.
		userSetPhotoPath = storagePath;
		openCamera();
	}

	//endregion

}
