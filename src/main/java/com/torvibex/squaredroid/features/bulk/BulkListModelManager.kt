/*
 * Keeps the ordered set of photo uris in a bulk edit, one SinglePhotoEditModelManager per uri, and
 * one shared ImageSettingsStore applied to every photo. addAll records the uris and starts each
 * photo's load. Every load result, success or failure, marks its uri ready, and once the ready
 * count equals the uri count the listener's onPhotosReady fires. The first photo to load lends its
 * own settings store as the bulk store; later photos, and setBulkSettings, copy the bulk values
 * into each photo's store.
 */
package com.torvibex.squaredroid.features.bulk

import android.graphics.Bitmap
import android.net.Uri
import com.torvibex.core.base.State
import com.torvibex.squaredroid.business.model.ImageSettingsStore
import com.torvibex.squaredroid.business.model.async.callback.LoadBitmapCallback
import com.torvibex.squaredroid.business.model.drawersettings.BlurDrawerSettings
import com.torvibex.squaredroid.business.model.drawersettings.ColorDrawerSettings
import com.torvibex.squaredroid.business.model.drawersettings.GradientDrawerSettings
import com.torvibex.squaredroid.business.model.drawersettings.StretchedDrawerSettings
import com.torvibex.squaredroid.features.edit.SinglePhotoEditModelManager
import com.torvibex.squaredroid.features.settings.UserSettings

class BulkListModelManager(private val userSettings: UserSettings) : BulkListMvp.ListModel {

    companion object {
        const val STATE_URIS = "bulk_uris"
    }

    /**
     * LinkedHashSet keeps insertion order and drops duplicate uris, so its size counts distinct
     * photos.
     */
    private val uris = LinkedHashSet<Uri>()
    /**
     * Filled only by load callbacks, and compared with uris by size alone to decide readiness.
     */
    private val readyUris = LinkedHashSet<Uri>()

    private val photoManagers = LinkedHashMap<Uri, SinglePhotoEditModelManager>()

    private var listener: OnPhotosReadyListener? = null
    /**
     * Null until the first photo loads successfully or a restore finds saved settings, so
     * getBulkSettings can return null.
     */
    private var bulkImageSettings: ImageSettingsStore? = null

    private fun addAndInitManagers(uriList: List<Uri>) {
        uriList.forEach {
            // A uri that already has a manager is not loaded again; only the readiness check runs.
            // Re-adding three already-loaded uris can therefore fire onPhotosReady straight away.
            if (photoManagers[it] != null) {
                checkIfPhotosAreReadyAndNotifyListener()
            } else {
                val manager = SinglePhotoEditModelManager(userSettings, it)

                manager.load(object : LoadBitmapCallback() {
                                 override fun onBitmapLoaded(loadedBitmap: Bitmap?, inSampleSize: Int) {
                                     // Only the photo's settings are used here, so the decoded
                                     // bitmap is released at once.
                                     loadedBitmap?.recycle()

                                     readyUris.add(it)

                                     if (bulkImageSettings == null) {
                                         // The store object itself is shared, so later edits to
                                         // the bulk settings also change this first photo.
                                         bulkImageSettings = manager.imageSettings
                                     } else {
                                         setImageSettingsValuesFromAnother(manager.imageSettings, bulkImageSettings!!)
                                     }

                                     checkIfPhotosAreReadyAndNotifyListener()
                                 }

                                 // A failed load still counts as ready so the batch is not held
                                 // back, but no settings are copied onto it.
                                 override fun onException(e: Exception) {
                                     readyUris.add(it)
                                     checkIfPhotosAreReadyAndNotifyListener()
                                 }
                             })
                photoManagers[it] = manager
            }
        }
    }

    private fun checkIfPhotosAreReadyAndNotifyListener() {
        // Example: with 3 uris and 3 ready ones it notifies. It notifies again on every later
        // callback while the counts stay equal.
        if (uris.size == readyUris.size) {
            listener?.onPhotosReady()
        }
    }

    /**
     * Copies from bulkSettings into managerSettings, the first parameter being the target. The
     * photo's own drawer of the bulk drawer's type is looked up, its type-specific fields are set,
     * and then it is made current.
     */
    private fun setImageSettingsValuesFromAnother(managerSettings: ImageSettingsStore, bulkSettings: ImageSettingsStore) {
        managerSettings.aspectRatio = bulkSettings.aspectRatio
        managerSettings.scaleFactor = bulkSettings.scaleFactor
        managerSettings.rotationAngle = bulkSettings.rotationAngle
        managerSettings.roundedCorners = bulkSettings.roundedCorners
        managerSettings.softShadow = bulkSettings.softShadow

        // Looking up by type lets the photo keep its own drawer instance rather than sharing the
        // bulk one.
        val photoDrawerSettings = managerSettings.getDrawerSettingsByType(bulkSettings.currentDrawerSettings.type)
        if (photoDrawerSettings is ColorDrawerSettings) {
            photoDrawerSettings.colorType = (bulkSettings.currentDrawerSettings as ColorDrawerSettings).colorType
            photoDrawerSettings.customDefaultColor = (bulkSettings.currentDrawerSettings as ColorDrawerSettings).customDefaultColor
        } else if (photoDrawerSettings is BlurDrawerSettings) {
            photoDrawerSettings.blurRadiusInPercents = (bulkSettings.currentDrawerSettings as BlurDrawerSettings).blurRadiusInPercents
        } else if (photoDrawerSettings is GradientDrawerSettings) {
            photoDrawerSettings.startColorType = (bulkSettings.currentDrawerSettings as GradientDrawerSettings).startColorType
            photoDrawerSettings.customStartColor = (bulkSettings.currentDrawerSettings as GradientDrawerSettings).customStartColor
            photoDrawerSettings.endColorType = (bulkSettings.currentDrawerSettings as GradientDrawerSettings).endColorType
            photoDrawerSettings.customEndColor = (bulkSettings.currentDrawerSettings as GradientDrawerSettings).customEndColor
        } else if (photoDrawerSettings is StretchedDrawerSettings) {
        }
        // A stretched drawer gets no fields copied here; it only becomes the photo's current
        // drawer.
        managerSettings.currentDrawerSettings = photoDrawerSettings
    }

    /**
     * Only the managers are dropped; uris and readyUris are kept, and getManager then throws for
     * every uri.
     */
    override fun cleanup() {
        photoManagers.values.forEach { it.cleanup() }
        photoManagers.clear()
    }

    override fun addAll(uriList: List<Uri>) {
        uris.addAll(uriList)
        addAndInitManagers(uriList)
    }

    override fun getUris(): List<Uri> = uris.toList()

    /**
     * The !! throws a NullPointerException for a uri that has no manager.
     */
    override fun getManager(uri: Uri): SinglePhotoEditModelManager = photoManagers[uri]!!

    /**
     * Bulk settings are written only if they exist; the uri list is saved as an ArrayList in
     * insertion order.
     */
    override fun saveState(state: State) {
        bulkImageSettings?.saveState(state)

        state.put(STATE_URIS, ArrayList<Uri>(getUris()))
    }

    override fun restoreState(state: State) {
        // A model made anew for the restore has no bulk settings yet; saved ones get a store of
        // their own, which the photos loaded below copy instead of handing over theirs.
        if (bulkImageSettings == null && state.contains(ImageSettingsStore.KEY_DRAWER_SETTINGS)) {
            bulkImageSettings = ImageSettingsStore()
        }
        // The settings are restored before addAll below, so photos loading afterwards copy the
        // restored values.
        bulkImageSettings?.restoreState(state)

        // A missing key yields null and leaves the list unchanged.
        val restoredUris = state.get<ArrayList<Uri>>(STATE_URIS)
        restoredUris?.let { addAll(it) }
    }

    override fun getBulkSettings(): ImageSettingsStore? = bulkImageSettings

    /**
     * Photos already loaded are updated here. Photos still loading get the values when their load
     * completes, through the copy branch.
     */
    override fun setBulkSettings(updatedBulkSettings: ImageSettingsStore) {
        bulkImageSettings = updatedBulkSettings

        photoManagers.values.forEach { manager ->
            setImageSettingsValuesFromAnother(manager.imageSettings, updatedBulkSettings)
        }
    }

    override fun getListener(): OnPhotosReadyListener? = listener

    override fun setListener(listener: OnPhotosReadyListener?) {
        this.listener = listener
    }

    /**
     * Keeps the first three uris in insertion order; for example, with 5 uris the last 2 are
     * removed. It needs at least three uris, since subList(3, size) throws when there are fewer.
     * Iterating over a copy made by toList avoids changing the set while going through it.
     */
    override fun shrinkToThree() {
        uris.toList().subList(3, uris.size).forEach { remove(it, false) }
        // One notification is sent after the whole batch is removed, so each remove() call is
        // made without one.
        listener?.onPhotosReady()
    }

    /**
     * The uri is removed from both sets so the readiness size comparison stays balanced. An
     * unknown uri changes nothing, but it can still cause a notification.
     */
    override fun remove(uri: Uri, notifyListener: Boolean) {
        uris.remove(uri)
        readyUris.remove(uri)

        photoManagers[uri]?.cleanup()
        photoManagers.remove(uri)

        if (notifyListener) {
            listener?.onPhotosReady()
        }
    }

    /**
     * Zeroing the bulk store too means photos that finish loading later copy zeros rather than the
     * old values.
     */
    override fun resetPremiumEffects() {
        bulkImageSettings?.softShadow = 0
        bulkImageSettings?.roundedCorners = 0

        photoManagers.values.forEach { m ->
            m.imageSettings.softShadow = 0
            m.imageSettings.roundedCorners = 0
        }
    }

}
