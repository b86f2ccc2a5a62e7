/*
 * Supplies the start menu with its four buttons, each built once, when the provider is
 * constructed, as a CoreStartButtonContentProvider. Each one is given an icon, a label read
 * through Strings.getString, a background drawable and two color resources. Arguments are passed
 * by position, so their order must match that constructor.
 */
package com.torvibex.squaredroid.features.start

import com.torvibex.core.start.CoreStartButtonContentProvider
import com.torvibex.core.start.CoreStartMenuContentProvider
import com.torvibex.core.util.Strings
import com.torvibex.squaredroid.R

class SqdrStartContentProvider : CoreStartMenuContentProvider {

    override val firstButtonContent = CoreStartButtonContentProvider(
        R.drawable.ic_camera_24dp,
        Strings.getString(R.string.pick_photo),
        R.drawable.bg_blue_button,
        R.color.first_accent_highlight_color,
        R.color.white
    )

    /**
     * Uses the same background and colors as the first button, so only the icon and label set them
     * apart.
     */
    override val secondButtonContent = CoreStartButtonContentProvider(
        R.drawable.ic_bulk_edit_24dp,
        Strings.getString(R.string.bulk_edit),
        R.drawable.bg_blue_button,
        R.color.first_accent_highlight_color,
        R.color.white
    )

    override val thirdButtonContent = CoreStartButtonContentProvider(
        R.drawable.ic_settings_24dp,
        Strings.getString(R.string.settings),
        R.drawable.bg_green_button,
        R.color.second_accent_highlight_color,
        R.color.white
    )

    /**
     * Departs from the others with a red background and the third accent color.
     */
    override val fourthButtonContent = CoreStartButtonContentProvider(
        R.drawable.ic_crown,
        Strings.getString(R.string.ph_feature_5),
        R.drawable.bg_red_button,
        R.color.third_accent_highlight_color,
        R.color.white
    )
}
