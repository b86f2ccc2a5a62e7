package com.torvibex.core.arch.mvp.model

import com.torvibex.core.util.Strings

/**
 * A model to provide text from string resources by calling [Strings.getString].
 */
open class TextProviderDelegate : TextProvider {

    /**
     * Delegates to Strings so that subclasses can override text lookup.
     */
    override fun getString(id: Int): String = Strings.getString(id)

    override fun getString(id: Int, vararg formatArgs: Any?): String =
        Strings.getString(id, *formatArgs)
}
