/*
 * Holds the chosen bitmap compress format and quality, and writes both to and reads both from a
 * State under fixed keys.
 */
package com.torvibex.squaredroid.business.model

import android.graphics.Bitmap
import com.torvibex.core.arch.mvp.model.CoreModel
import com.torvibex.core.base.State

class SaveSettingsStore : CoreModel {

    var compressFormat: Bitmap.CompressFormat? = null
    var quality: Int = 0

    override fun saveState(state: State) {
        state.put(KEY_FORMAT, compressFormat)
        state.put(KEY_QUALITY, quality)
    }

    override fun restoreState(state: State) {
        compressFormat = state.get(KEY_FORMAT)
        // A null stored quality falls back to 0, the same value the field starts with.
        quality = state.get(KEY_QUALITY) as Int? ?: 0
    }

    companion object {

        private const val KEY_FORMAT = "format"
        private const val KEY_QUALITY = "quality"
    }
}
