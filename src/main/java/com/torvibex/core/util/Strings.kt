/*
 * Static helpers that read string resources through app, inherited from CoreUtilStatic, and check
 * whether text has visible content.
 */
package com.torvibex.core.util

import android.text.TextUtils

class Strings : CoreUtilStatic() {

    companion object {
        @JvmStatic
        fun getString(resId: Int): String {

            return app.getString(resId)
        }

        @JvmStatic
        fun getString(resId: Int, vararg formatArgs: Any?): String {
            return app.getString(resId, *formatArgs)
        }

        @JvmStatic
        fun isValidText(text: String): Boolean {
            // Only spaces, CR and LF are stripped. " \n " gives false, but a lone tab gives true.
            return !TextUtils.isEmpty(text) && text
                .replace(" ", "")
                .replace("\r", "")
                .replace("\n", "").length > 0
        }
    }
}
