/*
 * Base presenter that keeps the bound view in a field, links itself back to the view on bind, and
 * gives no-op defaults for state, results and back presses.
 */
package com.torvibex.core.arch.mvp.presenter;

import com.torvibex.core.arch.mvp.view.CoreView;
import com.torvibex.core.base.IntentResult;
import com.torvibex.core.base.State;

public abstract class CorePresenterDelegate<V extends CoreView> implements CorePresenter<V> {

    protected V view;

    @Override
    public void bindView(V view) {
        this.view = view;
        view.bindPresenter(this);
        // With the default isViewBind this is true for any non-null view, so onViewBound runs
        // after the view already holds this presenter.
        if (isViewBind()) {
            onViewBound();
        }
    }

    @Override
    public String getLogTag() {
        // The hashCode suffix separates the log lines of several instances of one class.
        return getClass().getSimpleName() + "@" + hashCode();
    }

    @Override
    public boolean isViewBind() {
        return view != null;
    }

    protected abstract void onViewBound();

    @Override
    public void unbindView() {
        if (view != null) {
            view.unbindPresenter();
            view = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true lets CoreMvpActivity run the default back handling.
        return true;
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
}
