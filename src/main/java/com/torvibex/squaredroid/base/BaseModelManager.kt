/*
 * Model contract that adds an explicit cleanup step to CoreModel.
 */
package com.torvibex.squaredroid.base

import com.torvibex.core.arch.mvp.model.CoreModel

interface BaseModelManager : CoreModel {
    fun cleanup()
}
