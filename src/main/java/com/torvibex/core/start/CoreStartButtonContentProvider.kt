/*
 * Immutable value holding one start-menu button's icon, label, background drawable and two colour
 * resources as resource IDs.
 */
package com.torvibex.core.start

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

data class CoreStartButtonContentProvider(
    @DrawableRes val icon: Int,
    val text: String,
    @DrawableRes val backgroundDrawable: Int,
    @ColorRes val colorHighlight: Int,
    @ColorRes val contentColor: Int
)
