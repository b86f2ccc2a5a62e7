/*
 * Contract for setting a single, nullable listener of type L.
 */
package com.torvibex.core.base

interface WithListener<L> {

    fun setListener(listener: L?)
}
