/*
 * Contract for opening sound editing for a file, given its path, name and maximum volume.
 */
package com.torvibex.core.arch

import android.content.Context

interface AppNavigator {
    fun startSoundEdit(context: Context, path: String, name: String, maxVolume: Float)
}
