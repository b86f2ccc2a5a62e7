/*
 * Contract for presenters: they bind to and unbind from a view, receive back presses and activity
 * results, and save and restore state.
 */
package com.torvibex.core.arch.mvp.presenter;

import com.torvibex.core.arch.mvp.view.CoreView;
import com.torvibex.core.base.IntentResult;
import com.torvibex.core.base.Loggable;
import com.torvibex.core.base.Restorable;

public interface CorePresenter<V extends CoreView> extends Restorable, Loggable {

    boolean onBackPressed();

    void onIntentResult(IntentResult intentResult);

    void bindView(V view);

    void unbindView();

    boolean isViewBind();

}
