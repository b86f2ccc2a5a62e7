/*
 * Saves a batch of photos by giving each Uri its own SinglePhotoSaveModelManager and running the
 * saves strictly one after another. saveImage starts at index 0, and each single-photo callback
 * records success or failure before starting the next index. Once the counts reach the number of
 * Uris, onDone receives the three result lists. Quality and format live in one SaveSettingsStore
 * and are pushed down to every per-photo manager.
 */
package com.torvibex.squaredroid.features.save

import android.graphics.Bitmap
import android.net.Uri
import com.torvibex.core.base.State
import com.torvibex.squaredroid.business.model.SaveSettingsStore
import com.torvibex.squaredroid.business.model.async.callback.SaveBulkProgressCallback
import com.torvibex.squaredroid.business.model.async.callback.SaveProgress
import com.torvibex.squaredroid.business.model.async.callback.SaveSingleBitmapToFileProgressCallback
import com.torvibex.squaredroid.features.settings.UserSettings
import java.io.File

internal class BulkPhotoSaveModelManager(
    private val uris: List<Uri>,
    userSettings: UserSettings
) : SaveMvp.Model {
    /**
     * LinkedHashMap keeps Uri order for cleanup and settings propagation; entries are created once
     * in init.
     */
    private val fileModelsMap: MutableMap<Uri, SinglePhotoSaveModelManager> = LinkedHashMap()
    internal val successfullySavedList = arrayListOf<Uri>()
    internal val failedFilesList = arrayListOf<Uri>()
    /**
     * errorList grows only beside failedFilesList, so the message at index n belongs to the failed
     * file at index n.
     */
    internal val errorList = arrayListOf<String>()

    private val saveSettings = SaveSettingsStore()
    override fun getQuality() = saveSettings.quality
    override fun getCompressFormat() = saveSettings.compressFormat
    override fun setQuality(quality: Int) {
        saveSettings.quality = quality
        fileModelsMap.values.forEach { it.quality = quality }
    }

    override fun setCompressFormat(compressFormat: Bitmap.CompressFormat) {
        saveSettings.compressFormat = compressFormat
        fileModelsMap.values.forEach { it.compressFormat = compressFormat }
    }

    init {
        uris.forEach { uri ->
            fileModelsMap[uri] = SinglePhotoSaveModelManager(userSettings, uri)
        }
    }

    override fun getSourceUri(): Uri {
        // Needs at least one Uri and must run before cleanup, otherwise uris[0] or the !! throws.
        return Uri.fromFile(File(fileModelsMap[uris[0]]!!.originalImageFilepath))
    }

    override fun isBulk(): Boolean = uris.size > 1

    override fun cleanup() {
        fileModelsMap.values.forEach { it.cleanup() }
        fileModelsMap.clear()
    }

    override fun saveState(state: State) {
        saveSettings.saveState(state)
    }

    override fun restoreState(state: State) {
        saveSettings.restoreState(state)
    }

    override fun saveImage(callback: SaveBulkProgressCallback, format: Bitmap.CompressFormat?, quality: Int) {
        saveSettings.compressFormat = format
        saveSettings.quality = quality

        startSavingFor(0, callback, uris.size > 1)
    }

    /**
     * E.g. 3 Uris with 2 saved and 1 failed gives 3 == 2 + 1, so saving is finished.
     */
    internal fun checkIfSavingIsFinished() = uris.size == successfullySavedList.size + failedFilesList.size

    // Photos are saved one by one: each finished or failed save starts the next one
    internal fun startSavingFor(i: Int, callback: SaveBulkProgressCallback, isBulk: Boolean) {
        val uri = uris[i]
        val manager = fileModelsMap[uri]

        // Progress is one-based and sent before the save starts: index 0 of 3 reports 1 of 3.
        callback.onProgressUpdate(i + 1, uris.size)

        // After cleanup the map is empty, so manager is null, no callback ever fires and the chain
        // simply stops.
        manager?.saveImage(object : SaveSingleBitmapToFileProgressCallback() {
            override fun onSaveFinished(filePath: String) {
                // In single mode the result goes straight to the caller and the lists stay empty.
                if (!isBulk) {
                    callback.onSinglePhotoDone(filePath)
                } else {
                    successfullySavedList.add(Uri.fromFile(File(filePath)))

                    if (checkIfSavingIsFinished()) {
                        callback.onDone(successfullySavedList, failedFilesList, errorList)
                    } else {
                        startSavingFor(i + 1, callback, isBulk)
                    }
                }
            }

            override fun onProgressUpdate(saveProgress: SaveProgress) {
                callback.onSinglePhotoProgressUpdate(saveProgress)
            }

            override fun onException(e: Exception) {
                if (!isBulk) {
                    callback.onException(e)
                } else {
                    failedFilesList.add(Uri.fromFile(File(manager.originalImageFilepath)))
                    errorList.add(e.message ?: "Unknown Error")

                    if (checkIfSavingIsFinished()) {
                        callback.onDone(successfullySavedList, failedFilesList, errorList)
                    } else {
                        startSavingFor(i + 1, callback, isBulk)
                    }
                }
            }
        }, saveSettings.compressFormat, saveSettings.quality)
    }
}
