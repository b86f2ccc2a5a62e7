/*
 * Shared Handler bound to the main looper for posting work to the UI thread.
 */
package com.torvibex.core.base

import android.os.Handler
import android.os.Looper

object CoreHandler {

    @JvmStatic
    val handler: Handler = Handler(Looper.getMainLooper())
}
