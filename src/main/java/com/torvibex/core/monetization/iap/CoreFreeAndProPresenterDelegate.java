/*
 * Presenter base that caches the user's pro and trial-availability state pushed by a
 * FreeAndProChecker. Binding a view makes this presenter the checker's listener and asks the
 * checker to refresh, so the flags change only through onFreeUser and onProUser; unbinding clears
 * the listener. Until the first callback arrives, both flags read false.
 */
package com.torvibex.core.monetization.iap;

import com.torvibex.core.arch.mvp.presenter.CorePresenterDelegate;
import com.torvibex.core.arch.mvp.view.CoreView;

public abstract class CoreFreeAndProPresenterDelegate<V extends CoreView> extends CorePresenterDelegate<V> implements CoreFreeAndProPresenter<V> {
  private boolean isProUser;
  private boolean isTrialAvailable;

  private FreeAndProChecker freeAndProChecker;

  public CoreFreeAndProPresenterDelegate(FreeAndProChecker freeAndProChecker) {
    this.freeAndProChecker = freeAndProChecker;
  }

  @Override
  public void bindView(V view) {
    super.bindView(view);
    freeAndProChecker.setListener(this);
    freeAndProChecker.refresh();
  }

  @Override
  public final boolean isPro() {
    return isProUser;
  }

  @Override
  public final boolean isTrialAvailable() {
    return isTrialAvailable;
  }

  @Override
  public void onFreeUser(boolean isTrialActive, boolean isTrialAvailable) {
    this.isProUser = false;
    this.isTrialAvailable = isTrialAvailable;
  }

  @Override
  public void onProUser() {
    this.isProUser = true;
  }

  @Override
  public void unbindView() {
    super.unbindView();
    freeAndProChecker.setListener(null);
  }
}
