/*
 * Lists the background colour choices and looks one up by name.
 */
package com.torvibex.squaredroid.features.edit.background.drawer

enum class ColorType {
    BLACK,
    WHITE,
    AI1,
    AI2,
    AI3,
    AI4,
    CUSTOM;

    companion object {

        @JvmStatic
        fun fromString(value: String): ColorType {
            // Name matching ignores case, so "white" gives WHITE; any unknown name throws.
            return values().firstOrNull { value.equals(it.name, true) }
                ?: throw IllegalArgumentException("ColorType with value=$value not found")
        }
    }
}
