package com.torvibex.core.arch.mvp.model

import com.torvibex.core.base.Restorable

/**
 * An interface that all models should implement.
 * The main goal of this model is to preserve state.
 */
interface CoreModel : Restorable
