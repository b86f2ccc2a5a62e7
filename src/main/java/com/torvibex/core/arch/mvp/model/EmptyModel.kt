/*
 * Model with no state: saving and restoring are both no-ops.
 */
package com.torvibex.core.arch.mvp.model

import com.torvibex.core.base.State

class EmptyModel : CoreModel {

    override fun saveState(state: State) {
        /* Do nothing */
    }

    override fun restoreState(state: State) {
        /* Do nothing */
    }
}
