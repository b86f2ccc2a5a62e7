package com.torvibex.core.start;

import com.torvibex.core.arch.mvp.CoreMvpActivity;
import com.torvibex.core.arch.mvp.model.EmptyModel;

/**
 * Base mvp activity for modules choosen ({@link CoreStartView}) screen
 */
public abstract class CoreStartActivity<V extends CoreStartMvp.View, P extends CoreStartMvp.Presenter> extends CoreMvpActivity<EmptyModel, V, P> {

}
