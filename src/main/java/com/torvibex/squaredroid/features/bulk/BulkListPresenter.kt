/*
 * Drives the bulk-edit list screen. Picked images arrive through the storage-permission delegate's
 * pick callbacks and go into the model. Once onPhotosReady arrives, the view is redrawn from the
 * model's URIs and bulk settings. The free/pro checker answers with onFreeUser or onProUser, which
 * set isPro and decide ads, discount offers and the pro hint. More than three images is the free
 * limit: a free user saving beyond it gets the purchase screen. onViewBound registers this
 * presenter as listener on both the model and the checker, and unbindView removes both, so
 * callbacks only arrive while a view is bound.
 */
package com.torvibex.squaredroid.features.bulk

import android.net.Uri

import com.torvibex.core.arch.permissions.PermissionRequester
import com.torvibex.core.base.IntentResult
import com.torvibex.core.base.State
import com.torvibex.core.base.StateBundle
import com.torvibex.core.business.string.ImagePickerTextProvider
import com.torvibex.core.imagepick.ImagePicker
import com.torvibex.core.monetization.ProAnalytics
import com.torvibex.core.monetization.iap.FreeAndProChecker
import com.torvibex.squaredroid.business.marketing.MarketingManager
import com.torvibex.squaredroid.business.model.ImageSettingsStore
import com.torvibex.squaredroid.features.AppStoragePermissionPresenterDelegate
import com.torvibex.squaredroid.features.edit.EditActivity
import com.torvibex.squaredroid.features.settings.UserSettings

class BulkListPresenter(
    imagePicker: ImagePicker,
    permissionRequester: PermissionRequester,
    userSettings: UserSettings,
    imagePickerTextProvider: ImagePickerTextProvider,
    private val freeAndProChecker: FreeAndProChecker,
    private val marketingManager: MarketingManager,
    private val model: BulkListMvp.ListModel
) : AppStoragePermissionPresenterDelegate<BulkListMvp.View>(
    imagePicker,
    permissionRequester,
    userSettings,
    imagePickerTextProvider
), BulkListMvp.Presenter {

    companion object {
        /**
         * Key under which isPro is kept across saveState and restoreState; restoreState expects it
         * to be present.
         */
        const val STATE_PRO = "pro"
    }

    /**
     * True from a pick callback until onPhotosReady; while set, back is not passed on and the pro
     * hint stays hidden.
     */
    var isInProgress = false
    var isPro = false
    /**
     * Set by onFreeUser and passed to the view to choose the pro hint's wording.
     */
    var isTrialAvailable = false

    private fun showProHintIfNeeded() {
        // Example: four images for a free user with no load running shows the hint; three images,
        // a pro user or a running load hides it.
        if (model.getUris().size > 3 && !isPro && !isInProgress) {
            view?.let {
                it.setProHintMessage(isTrialAvailable)
                it.setProHintVisibility(true)
            }
        } else {
            view?.setProHintVisibility(false)
        }
    }

    private fun updateView() {
        view?.show(model.getUris(), model.getBulkSettings())
    }

    override fun addImages() {
        checkStoragePermissionAndNotifyWhenGranted(
            AppStoragePermissionPresenterDelegate.PickType.MULTIPLE
        )
    }

    override fun cleanupAndExit() {
        model.cleanup()
        view?.showStartScreen()
    }

    override fun onBackPressed(): Boolean {
        // Back only reaches the delegate when idle with an empty list; a non-empty list gets the
        // exit prompt instead.
        if (isInProgress) return false

        if (model.getUris().isNotEmpty()) {
            view?.showExitPrompt()
            return false
        }
        return super.onBackPressed()
    }

    override fun onEditClicked(uri: Uri, position: Int, count: Int) {
        view?.showEditScreen(uri, position, count)
    }

    override fun onFreeUser(showDiscount: Boolean, isTrialAvailable: Boolean) {
        isPro = false
        this.isTrialAvailable = isTrialAvailable

        // Ads and the discount offer are each gated by the marketing manager, and the discount
        // also needs the caller's showDiscount flag.
        if (marketingManager.shouldShowAd()) {
            view?.loadAd()
        }
        if (showDiscount && marketingManager.shouldOfferProDiscount()) {
            view?.showPurchaseProScreen(ProAnalytics.WhereFrom.BULK_DISCOUNT, true)
        }
    }

    override fun onImagePicked(uri: Uri) {
        view?.showProgress()
        isInProgress = true
        // A single pick takes the same addAll path as a multiple pick, wrapped in a one-element
        // list.
        model.addAll(listOf(uri))
    }

    override fun onImagesPicked(uris: List<Uri>) {
        view?.showProgress()
        isInProgress = true
        model.addAll(uris)
    }

    override fun onIntentResult(result: IntentResult?) {
        super.onIntentResult(result)
        // Only results for REQUEST_BULK_ALL carry bulk settings; a result with no
        // EXTRA_IMAGE_SETTINGS bundle leaves the current settings unchanged.
        if (result?.requestCode == EditActivity.REQUEST_BULK_ALL) {
            val bulkSettingsState = result.data
                ?.extras
                ?.getBundle(EditActivity.EXTRA_IMAGE_SETTINGS)
                ?.let { StateBundle(it) }
            ?: return

            // A fresh store is filled from the returned bundle, then handed to the model and shown
            // as summary text.
            val settingsStore = ImageSettingsStore().also { it.restoreState(bulkSettingsState) }
            model.setBulkSettings(settingsStore)
            view?.updateBulkSettingsText(settingsStore)
        }
    }

    override fun onLearnMoreClicked() {
        view?.showPurchaseProScreen(ProAnalytics.WhereFrom.BULK_HINT, false)
    }

    override fun onLeaveThreePhotosClicked() {
        model.shrinkToThree()
    }

    override fun onPhotosReady() {
        view?.hideProgress()
        isInProgress = false

        // isInProgress is cleared before the hint check, since a running load always hides the
        // hint.
        updateView()
        showProHintIfNeeded()
    }

    override fun onProUser() {
        isPro = true
        showProHintIfNeeded()
    }

    override fun onRemoveClicked(uri: Uri) {
        model.remove(uri)
        updateView()
        showProHintIfNeeded()
    }

    override fun onSaveClick() {
        // Same threshold as the hint: five images for a free user opens the purchase screen, while
        // three reset premium effects and go to saving.
        if (model.getUris().size > 3 && !isPro) {
            view?.showPurchaseProScreen(ProAnalytics.WhereFrom.BULK_SAVE, false)
        } else {
            if (!isPro) {
                model.resetPremiumEffects()
            }
            view?.showSaveScreen(model.getUris())
        }
    }

    override fun onSettingsClick() {
        view?.showSettingsScreen()
    }

    override fun onViewBound() {
        model.setListener(this)
        freeAndProChecker.setListener(this)
        // The listener is registered before refresh so the refresh result reaches this presenter.
        freeAndProChecker.refresh()
        updateView()
    }

    override fun restoreState(state: State) {
        super.restoreState(state)
        // Restored after super so the delegate's own state comes back first, mirroring saveState.
        isPro = state.get<Boolean>(STATE_PRO)!!
    }

    override fun saveState(state: State) {
        super.saveState(state)
        state.put(STATE_PRO, isPro)
    }

    override fun unbindView() {
        super.unbindView()
        // Both listeners are cleared so model and checker callbacks stop reaching this presenter
        // once its view is gone.
        freeAndProChecker.setListener(null)
        model.setListener(null)
    }
}
