package com.torvibex.core.start;

import com.torvibex.core.arch.mvp.presenter.CorePresenterDelegate;

/**
 * Base mvp presenter for modules choosen ({@link CoreStartView}) screen
 */
public abstract class CoreStartPresenter<V extends CoreStartMvp.View> extends CorePresenterDelegate<V> implements CoreStartMvp.Presenter<V> {
}
