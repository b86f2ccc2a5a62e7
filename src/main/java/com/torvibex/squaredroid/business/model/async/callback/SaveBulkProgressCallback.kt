package com.torvibex.squaredroid.business.model.async.callback

import android.net.Uri
import com.torvibex.core.concurrency.CoreCallback

/**
 * Reports progress for a bulk save, both for the photo currently being written and for the batch
 * as a whole.
 */
interface SaveBulkProgressCallback : CoreCallback {
    fun onSinglePhotoProgressUpdate(progress: SaveProgress)
    fun onSinglePhotoDone(name: String)
    fun onProgressUpdate(progress: Int, max: Int)
    /**
     * Every input uri ends up in savedUris or notSavedUris, and errors lists the messages of the
     * failures.
     */
    fun onDone(savedUris: ArrayList<Uri>, notSavedUris: ArrayList<Uri>, errors: ArrayList<String>)
}
