/*
 * Builds a multi-line styled summary of an ImageSettingsStore, where each line is a bold label, ":
 * ", an italic value and a newline. getText writes the canvas aspect ratio and the drawer style,
 * then addExtendedSettings adds lines for the drawer type followed by rotation, scale, rounded
 * corners and soft shadow. addExtendedColorInfo names a color as one of the matching colors,
 * black, white, or a custom color whose text is tinted with that color. Every string comes from
 * Strings.getString, so the summary follows the app's current resources.
 */
package com.torvibex.squaredroid.business.model

import android.graphics.Color
import android.graphics.Typeface.BOLD
import android.graphics.Typeface.ITALIC
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.torvibex.core.image.MatchingColors
import com.torvibex.core.util.Strings
import com.torvibex.squaredroid.R
import com.torvibex.squaredroid.business.model.drawersettings.BlurDrawerSettings
import com.torvibex.squaredroid.business.model.drawersettings.ColorDrawerSettings
import com.torvibex.squaredroid.business.model.drawersettings.DrawerSettings
import com.torvibex.squaredroid.business.model.drawersettings.GradientDrawerSettings
import com.torvibex.squaredroid.business.model.drawersettings.StretchedDrawerSettings
import com.torvibex.squaredroid.business.model.transform.RotationProgressFormatter
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory
import com.torvibex.squaredroid.features.edit.util.ColorInfoUtil

class ImageSettingsToTextTransformer {

    /**
     * The when is used as an expression over an enum, so adding a new AspectRatio constant without
     * a branch here fails to compile.
     */
    private fun getAspectRatioText(ratio: AspectRatio): String {
        return when (ratio) {
            AspectRatio.LANDSCAPE -> Strings.getString(R.string.edit_canvas_landscape)
            AspectRatio.SQUARE -> Strings.getString(R.string.edit_canvas_square)
            AspectRatio.PORTRAIT -> Strings.getString(R.string.edit_canvas_portrait)
            AspectRatio.STORY -> Strings.getString(R.string.edit_canvas_story)
        }
    }

    private fun getDrawerType(type: DrawerFactory.Type): String {
        return when (type) {
            DrawerFactory.Type.COLOR -> Strings.getString(R.string.color)
            DrawerFactory.Type.GRADIENT -> Strings.getString(R.string.gradient)
            DrawerFactory.Type.BLUR -> Strings.getString(R.string.blur)
            DrawerFactory.Type.STRETCH -> Strings.getString(R.string.stretch)
        }
    }

    // Appends the text and marks the appended part with the given span
    private fun SpannableStringBuilder.appendFormatted(text: CharSequence, span: Any): SpannableStringBuilder {
        // The start is taken before appending, so the span covers only the new text. With
        // INCLUSIVE_EXCLUSIVE, text appended later at the span's end is not covered, so labels and
        // separators that follow do not become bold or italic.
        val start = length
        append(text)
        setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    private fun addExtendedSettings(
            builder: SpannableStringBuilder,
            settings: DrawerSettings,
            store: ImageSettingsStore) {

        // A stretched drawer gets no extended lines at all, not even rotation or scale, so its
        // summary ends right after the style line.
        if (settings is StretchedDrawerSettings)
            return

        // Read once here and shared by every color lookup below.
        val matchingColors = store.matchingColors

        // This when is a statement with no else. Any other DrawerSettings subtype adds nothing
        // here, but it still gets the newline and the shared lines below.
        when (settings) {
            is ColorDrawerSettings -> {
                builder.appendFormatted(Strings.getString(R.string.color), StyleSpan(BOLD)).append(": ")

                addExtendedColorInfo(builder, settings.color, matchingColors)
            }
            is BlurDrawerSettings -> {
                builder.appendFormatted(Strings.getString(R.string.edit_am_title_blur_strength), StyleSpan(BOLD)).append(": ")
                // The number and the percent sign are appended as two italic spans, so a radius of
                // 25 reads "25%".
                builder.appendFormatted(settings.blurRadiusInPercents.toString(), StyleSpan(ITALIC)).appendFormatted("%", StyleSpan(ITALIC))
            }
            is GradientDrawerSettings -> {
                builder.appendFormatted(Strings.getString(R.string.default_gradient_start_color), StyleSpan(BOLD)).append(": ")
                // A gradient produces two lines, start color then end color. The end line's
                // newline is added after the when.
                addExtendedColorInfo(builder, settings.startColor, matchingColors).append("\n")

                builder.appendFormatted(Strings.getString(R.string.default_gradient_end_color), StyleSpan(BOLD)).append(": ")
                addExtendedColorInfo(builder, settings.endColor, matchingColors)
            }
        }
        // This closes the last type-specific line, for example the single color line of a color
        // drawer.
        builder.append("\n")

        // rotation
        builder.appendFormatted(Strings.getString(R.string.edit_am_title_rotation), StyleSpan(BOLD)).append(": ")
        builder.appendFormatted(RotationProgressFormatter().format(store.rotationAngle), StyleSpan(ITALIC)).append("\n")

        // scale
        builder.appendFormatted(Strings.getString(R.string.edit_am_title_scale), StyleSpan(BOLD)).append(": ")
        // Scale, rounded corners and soft shadow are printed with plain toString and a trailing
        // "%", with no rounding or other formatting.
        builder.appendFormatted(store.scaleFactor.toString(), StyleSpan(ITALIC)).appendFormatted("%", StyleSpan(ITALIC)).append("\n")

        // rounded corners
        builder.appendFormatted(Strings.getString(R.string.edit_am_title_rounded_corners), StyleSpan(BOLD)).append(": ")
        builder.appendFormatted(store.roundedCorners.toString(), StyleSpan(ITALIC)).appendFormatted("%", StyleSpan(ITALIC)).append("\n")

        // soft shadow
        builder.appendFormatted(Strings.getString(R.string.edit_am_title_soft_shadow), StyleSpan(BOLD)).append(": ")
        // The shared block ends with a newline, so a non-stretched summary always ends in "\n".
        builder.appendFormatted(store.softShadow.toString(), StyleSpan(ITALIC)).appendFormatted("%", StyleSpan(ITALIC)).append("\n")
    }

    private fun addExtendedColorInfo(
            builder: SpannableStringBuilder,
            color: Int,
            colors: MatchingColors): SpannableStringBuilder {

        // Branches are checked from top to bottom. If firstColor happens to equal Color.BLACK, the
        // color is named with the color_ai1 text rather than black. If two matching colors are
        // equal, the first one wins.
        val text: CharSequence = when (color) {
            colors.firstColor -> Strings.getString(R.string.color_ai1)
            colors.secondColor -> Strings.getString(R.string.color_ai2)
            colors.thirdColor -> Strings.getString(R.string.color_ai3)
            colors.fourthColor -> Strings.getString(R.string.color_ai4)
            Color.BLACK -> Strings.getString(R.string.color_black)
            Color.WHITE -> Strings.getString(R.string.color_white)
            else -> {
                val colorString = ColorInfoUtil.getColorStringFromColor(color)
                // When ColorInfoUtil returns the "not set" text, black is used as the tint instead
                // of the raw color value.
                val colorToApply = when (colorString) {
                    Strings.getString(R.string.edit_color_not_set) -> Color.BLACK
                    else -> color
                }
                val coloredString = SpannableString(Strings.getString(R.string.custom_color) + " " + colorString)
                // The span starts at the total length minus the color text's length, so only the
                // color text is tinted. For example, with a 7-character label plus space and a
                // 7-character color text, the span covers 7 to 14.
                coloredString.setSpan(ForegroundColorSpan(colorToApply), coloredString.length - colorString.length, coloredString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                coloredString
            }
        }

        // The whole named or custom text is italic, layered over any foreground color span set
        // above.
        return builder.appendFormatted(text, StyleSpan(ITALIC))
    }

    /**
     * Each call uses a fresh builder and returns it directly as the Spannable.
     */
    fun getText(imageSettings: ImageSettingsStore): Spannable {
        val builder = SpannableStringBuilder()
        val drawerSettings = imageSettings.currentDrawerSettings

        // aspect ratio
        builder.appendFormatted(Strings.getString(R.string.canvas), StyleSpan(BOLD)).append(": ")
        builder.appendFormatted(getAspectRatioText(imageSettings.aspectRatio), StyleSpan(ITALIC)).append("\n")

        // drawer type
        builder.appendFormatted(Strings.getString(R.string.style), StyleSpan(BOLD)).append(": ")
        // The drawer type from the current settings picks the style name, and the same settings
        // object then drives the extended lines.
        builder.appendFormatted(getDrawerType(drawerSettings.type), StyleSpan(ITALIC))
                .append("\n")

        // extended settings
        addExtendedSettings(builder, drawerSettings, imageSettings)

        return builder
    }
}
