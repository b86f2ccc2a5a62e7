/*
 * Drives the start screen: its click handlers forward to view navigation and record photo
 * analytics. Storage permission and image picking go through the inherited delegate, and their
 * results are handled in onImagePicked, onImagesPicked and onImagePickError. When a view binds,
 * the presenter registers for free or pro status and then shows either the privacy screen or,
 * failing that, the rating flow. Unbinding clears that listener.
 */
package com.torvibex.squaredroid.features.start

import android.net.Uri

import com.torvibex.core.arch.permissions.PermissionRequester
import com.torvibex.core.business.rate.RateUsUseCase
import com.torvibex.core.business.string.ImagePickerTextProvider
import com.torvibex.core.imagepick.ImagePicker
import com.torvibex.core.monetization.iap.FreeAndProChecker
import com.torvibex.core.privacy.PrivacyManager
import com.torvibex.squaredroid.business.analytics.PhotoAnalytics
import com.torvibex.squaredroid.business.marketing.AppRateManager
import com.torvibex.squaredroid.business.marketing.InstagramHashtagStarter
import com.torvibex.squaredroid.features.AppStoragePermissionPresenterDelegate
import com.torvibex.squaredroid.features.settings.UserSettings

class StartPresenter(permissionRequester: PermissionRequester,
                     imagePicker: ImagePicker,
                     private val privacyManager: PrivacyManager,
                     private val ratingManager: AppRateManager,
                     private val freeAndProChecker: FreeAndProChecker,
                     userSettings: UserSettings,
                     imagePickerTextProvider: ImagePickerTextProvider,
                     private val rateUsUseCase: RateUsUseCase,
                     private val photoAnalytics: PhotoAnalytics)
    : AppStoragePermissionPresenterDelegate<StartMvp.View>(imagePicker, permissionRequester, userSettings, imagePickerTextProvider),
        StartMvp.Presenter {

    override fun needToCheckPermissions() = false

    override fun onBulkEditClick() {
        view?.showBulkEditScreen()
        photoAnalytics.trackPhotoBulkEditStart()
    }

    /**
     * Both flags are ignored, so any free user gets the Get Pro button.
     */
    override fun onFreeUser(isBillingConnected: Boolean, isTrialAvailable: Boolean) {
        view?.showGetProButton(true)
    }

    override fun onGetProClick() {
        view?.showGetProScreen()
    }

    override fun onHashtagClick() {
        InstagramHashtagStarter().start(view)
    }

    override fun onImagePickError() {
        // The inherited error handling runs before the failure is recorded.
        super.onImagePickError()
        photoAnalytics.trackPhotoPickFail()
    }

    override fun onImagePicked(uri: Uri) {
        view?.showEditScreen(uri)
        photoAnalytics.trackPhotoPickSuccess()
    }

    override fun onImagesPicked(uris: List<Uri>) {
        view?.showBulkEditScreen(uris)
    }

    override fun onOtherAppsClick() {
        view?.showOurAppsScreen()
    }

    override fun onPickPhotoClick() {
        // The pick-start event is tracked on every click, whatever the permission result turns out
        // to be.
        checkStoragePermissionAndNotifyWhenGranted(AppStoragePermissionPresenterDelegate.PickType.SINGLE)
        photoAnalytics.trackPhotoPickStart()
    }

    override fun onProUser() {
        view?.showGetProButton(false)
    }

    override fun onSettingsClick() {
        view?.showSettingsScreen()
    }

    override fun onViewBound() {
        freeAndProChecker.setListener(this)
        freeAndProChecker.refresh()

        // The privacy screen takes priority: the rate prompt is considered only when the privacy
        // screen is not shown, so at most one of them starts on this bind.
        if (privacyManager.shouldShowPrivacyScreen()) {
            view?.showPrivacyScreen()
        } else {
            // Resetting first lets shouldShowRateMe see the cleared status in the same pass.
            if (ratingManager.needToResetRateStatus()) {
                ratingManager.resetRateStatus()
            }

            if (ratingManager.shouldShowRateMe()) {
                // The use case receives the current view, which may be null, before it starts.
                rateUsUseCase.setView(view)
                rateUsUseCase.start()
            }
        }
    }

    override fun unbindView() {
        super.unbindView()
        freeAndProChecker.setListener(null)
    }
}
