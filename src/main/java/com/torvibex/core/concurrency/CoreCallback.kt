/*
 * Callback contract whose single hook receives an Exception.
 */
package com.torvibex.core.concurrency

interface CoreCallback {
    fun onException(exception: Exception)
}
