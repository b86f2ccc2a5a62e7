/*
 * Declares the contracts of the bulk screen. The list model owns the photos and their shared
 * settings, and the save model hands out save managers by uri. The view covers display,
 * navigation, progress, pro hints and ads. The presenter also receives item events, photo
 * readiness and free/pro results through the interfaces it extends.
 */
package com.torvibex.squaredroid.features.bulk

import android.net.Uri
import com.torvibex.core.arch.mvp.model.CoreModel
import com.torvibex.core.arch.mvp.presenter.CorePresenter
import com.torvibex.core.arch.mvp.view.CoreView
import com.torvibex.core.monetization.ProAnalytics
import com.torvibex.core.monetization.iap.FreeAndProCallback
import com.torvibex.squaredroid.business.model.ImageSettingsStore
import com.torvibex.squaredroid.features.edit.SinglePhotoEditModelManager
import com.torvibex.squaredroid.features.save.SinglePhotoSaveModelManager

interface BulkListMvp {
    interface ListModel : CoreModel {
        fun cleanup()

        fun addAll(uris: List<Uri>)
        fun getUris(): List<Uri>

        /**
         * BulkListModelManager throws for a uri it has no manager for, so callers should pass uris
         * taken from getUris.
         */
        fun getManager(uri: Uri): SinglePhotoEditModelManager

        /**
         * Null until a photo has loaded or saved settings were restored.
         */
        fun getBulkSettings(): ImageSettingsStore?
        fun setBulkSettings(bulkImageSettings: ImageSettingsStore)

        fun getListener(): OnPhotosReadyListener?
        fun setListener(listener: OnPhotosReadyListener?)

        fun shrinkToThree()
        /**
         * Notifies by default; shrinkToThree passes false and sends a single notification after
         * the whole batch.
         */
        fun remove(uri: Uri, notifyListener: Boolean = true)
        fun resetPremiumEffects()
    }

    interface SaveModel : CoreModel {
        fun getUris(): List<Uri>
        fun getManager(uri: Uri): SinglePhotoSaveModelManager
    }

    interface View : CoreView<Presenter> {
        /**
         * settings may be null while no photo has loaded yet.
         */
        fun show(uris: List<Uri>, settings: ImageSettingsStore?)
        fun updateBulkSettingsText(settings: ImageSettingsStore)

        fun showEditScreen(uri: Uri, current: Int, total: Int)
        fun showSettingsScreen()

        fun showSaveScreen(uris: List<Uri>)
        fun showExitPrompt()

        fun showStartScreen()

        fun showProgress()
        fun hideProgress()

        fun setProHintVisibility(visible: Boolean)
        /**
         * withTrial selects which hint text is shown.
         */
        fun setProHintMessage(withTrial: Boolean)

        fun showPurchaseProScreen(whereFrom: ProAnalytics.WhereFrom, discount: Boolean)

        fun loadAd()
    }

    /**
     * A presenter is also the model's readiness listener and the free/pro checker's callback,
     * besides handling list item events.
     */
    interface Presenter : CorePresenter<View>, OnBulkItemListener, OnPhotosReadyListener, FreeAndProCallback {
        fun onSettingsClick()

        fun onSaveClick()
        fun addImages()
        fun cleanupAndExit()

        fun onLearnMoreClicked()
        fun onLeaveThreePhotosClicked()
    }
}
