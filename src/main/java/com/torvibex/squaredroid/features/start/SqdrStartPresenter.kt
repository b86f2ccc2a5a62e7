/*
 * Reacts to the start screen's four button clicks and to the results of image picking, sending the
 * view to the matching screen and recording photo events. The first button does not open a picker
 * directly: it asks the inherited storage-permission delegate to check access with a single pick
 * type. Results then arrive later through onImagePicked, onImagesPicked or onImagePickError. View
 * calls use safe calls, so with a null view nothing is shown, but analytics still fire.
 */
package com.torvibex.squaredroid.features.start

import android.net.Uri
import com.torvibex.core.arch.permissions.PermissionRequester
import com.torvibex.core.business.string.ImagePickerTextProvider
import com.torvibex.core.imagepick.ImagePicker
import com.torvibex.squaredroid.business.analytics.PhotoAnalytics
import com.torvibex.squaredroid.features.SqdrAppStartStoragePermissionPresenterDelegate
import com.torvibex.squaredroid.features.settings.UserSettings

/**
 * Four dependencies go straight to the delegate superclass; only photoAnalytics is kept here.
 */
class SqdrStartPresenter(
    imagePicker: ImagePicker,
    permissionRequester: PermissionRequester,
    userSettings: UserSettings,
    imagePickerTextProvider: ImagePickerTextProvider,
    private val photoAnalytics: PhotoAnalytics
) : SqdrAppStartStoragePermissionPresenterDelegate<SqdrStartMvp.View>(imagePicker, permissionRequester, userSettings, imagePickerTextProvider),
    SqdrStartMvp.Presenter {

    override fun onViewBound() {
    }

    override fun onImagePickError() {
        // Runs the inherited error handling before recording the failure.
        super.onImagePickError()

        photoAnalytics.trackPhotoPickFail()
    }

    override fun onSecondButtonClick() {
        view?.showBulkEditScreen()

        photoAnalytics.trackPhotoBulkEditStart()
    }

    override fun onThirdButtonClick() {
        view?.showSettingsScreen()
    }

    override fun onImagePicked(
        uri: Uri
    ) {
        view?.showEditScreen(uri)

        photoAnalytics.trackPhotoPickSuccess()
    }

    override fun onImagesPicked(
        uris: List<Uri>
    ) {
        // Unlike a single pick, this records no analytics event.
        view?.showBulkEditScreen(uris)
    }

    override fun onFourthButtonClick() {
        view?.showGetProScreen()
    }

    override fun onFirstButtonClick() {
        checkStoragePermissionAndNotifyWhenGranted(SqdrAppStartStoragePermissionPresenterDelegate.PickType.SINGLE)

        // Tracked as soon as the check is requested, before it is known whether permission is
        // granted.
        photoAnalytics.trackPhotoPickStart()
    }
}
