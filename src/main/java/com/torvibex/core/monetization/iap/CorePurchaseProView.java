/*
 * View that also acts as a RateView and can open the pro purchase screen, passing a source and
 * optionally a request code.
 */
package com.torvibex.core.monetization.iap;

import com.torvibex.core.arch.mvp.presenter.CorePresenter;
import com.torvibex.core.arch.mvp.view.CoreView;
import com.torvibex.core.business.rate.RateView;

public interface CorePurchaseProView<P extends CorePresenter> extends CoreView<P>, RateView {

  void showPurchaseProActivity(String source);

  void showPurchaseProActivity(String source, int requestCode);
}
