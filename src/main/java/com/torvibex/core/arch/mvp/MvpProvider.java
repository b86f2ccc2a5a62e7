package com.torvibex.core.arch.mvp;

import com.torvibex.core.arch.mvp.model.CoreModel;
import com.torvibex.core.arch.mvp.presenter.CorePresenter;
import com.torvibex.core.arch.mvp.view.CoreView;

/**
 * Factory for an activity's MVP objects. CoreMvpActivity calls initInjections first, then
 * createModel, createView and createPresenter, once per onCreate.
 */
public interface MvpProvider<M extends CoreModel, V extends CoreView, P extends CorePresenter> {

    /**
     * Runs dependency injection (unrelated to MVP)
     * call it in {@link android.app.Activity#onCreate(android.os.Bundle)} or in {@link androidx.fragment.app.Fragment#onCreate(android.os.Bundle)}
     */
    void initInjections();

    /**
     * @return Model configured: you can return null
     */
    M createModel();

    /**
     * @return View configured
     */
    V createView();

    /**
     * @return Presenter configured
     */
    P createPresenter();

}
