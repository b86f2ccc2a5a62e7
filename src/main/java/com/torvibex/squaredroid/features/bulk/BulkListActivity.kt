/*
 * Opens the bulk editing screen for a list of image uris passed in the start intent. It builds a
 * list model seeded with those uris and wires a presenter and a view around it. initInjections
 * reads the uris and attaches the picker and purchase helpers. createModel needs the uris set
 * there, and createPresenter reads the lateinit fields, which throw if read before initInjections
 * has assigned them.
 */
package com.torvibex.squaredroid.features.bulk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.torvibex.core.imagepick.ImagePicker
import com.torvibex.core.imagepick.ImagePickerFragment
import com.torvibex.core.monetization.iap.FreeAndProChecker
import com.torvibex.core.util.UriUtils
import com.torvibex.squaredroid.base.BaseMvpAppActivity
import com.torvibex.squaredroid.business.marketing.AppMarketingManager
import com.torvibex.squaredroid.business.marketing.MarketingManager
import com.torvibex.squaredroid.business.text.ImagePickerTextProviderDelegate
import com.torvibex.squaredroid.features.AppPurchaseHelper

class BulkListActivity : BaseMvpAppActivity<BulkListMvp.ListModel, BulkListMvp.View, BulkListMvp.Presenter>() {

    companion object {
        private const val EXTRA_URIS = "uris"

        @JvmStatic
        fun start(activity: Activity, uri: Uri) {
            // A single uri is wrapped in a one-element list, so both entry points share the same
            // intent building.
            start(activity, listOf(uri))
        }

        @JvmStatic
        fun start(activity: Activity, uris: List<Uri>?) {
            val intent = Intent(activity, BulkListActivity::class.java)
            // With CLEAR_TOP, if this activity is already in the task, the activities above it are
            // closed instead of stacking another screen on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The list is stored as an array extra; a null list puts a null extra, and the screen
            // then opens with no photos.
            intent.putExtra(EXTRA_URIS, uris?.toTypedArray())
            activity.startActivity(intent)
        }
    }

    private lateinit var imagePicker: ImagePicker
    private lateinit var freeAndProChecker: FreeAndProChecker
    private lateinit var marketingManager: MarketingManager

    private var uris: List<Uri>? = null

    override fun initInjections() {
        super.initInjections()

        // Stays null when the extra is missing, and createModel then adds nothing.
        uris = UriUtils.getUrisFromIntent(intent, EXTRA_URIS)

        imagePicker = ImagePickerFragment.newInstance().addTo(this)
        freeAndProChecker = AppPurchaseHelper.newInstance().addTo(this)
        marketingManager = AppMarketingManager(statisticsRepository)
    }

    override fun createModel(): BulkListMvp.ListModel {
        val managerFromPrefs = BulkListModelManager(userSettings)
        // addAll also starts loading each photo, so readiness callbacks can begin as soon as the
        // model exists.
        uris?.let { managerFromPrefs.addAll(it) }
        return managerFromPrefs
    }

    override fun createPresenter() =
            BulkListPresenter(imagePicker,
                              permissionRequester,
                              userSettings,
                              ImagePickerTextProviderDelegate(),
                              freeAndProChecker,
                              marketingManager,
                              model)

    override fun createView() = BulkListView(this)
}
