/*
 * Presenter contract that also receives free/pro callbacks and reports whether the user is pro or
 * a trial is available.
 */
package com.torvibex.core.monetization.iap;

import com.torvibex.core.arch.mvp.presenter.CorePresenter;
import com.torvibex.core.arch.mvp.view.CoreView;

public interface CoreFreeAndProPresenter<V extends CoreView> extends CorePresenter<V>, FreeAndProCallback {
  boolean isPro();
  boolean isTrialAvailable();
}
