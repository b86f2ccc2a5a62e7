/*
 * Presenter that does nothing: it keeps no view, ignores every call and reports itself as never
 * bound.
 */
package com.torvibex.core.arch.mvp.presenter;

import com.torvibex.core.arch.mvp.view.CoreView;
import com.torvibex.core.base.IntentResult;
import com.torvibex.core.base.State;

/**
 * Fake Presenter implementation. all methods do nothing
 *
 */
public class EmptyPresenter implements CorePresenter<CoreView> {

    @Override
    public String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean onBackPressed() {
        // Returning false makes CoreMvpActivity skip super.onBackPressed, so back presses are
        // swallowed.
        return false;
    }

    @Override
    public void onIntentResult(IntentResult intentResult) {

    }

    @Override
    public void restoreState(State state) {

    }

    @Override
    public void saveState(State state) {

    }

    @Override
    public void bindView(CoreView view) {

    }

    @Override
    public void unbindView() {

    }

    @Override
    public boolean isViewBind() {
        // Reports no view even right after bindView, because bindView stores nothing.
        return false;
    }
}
