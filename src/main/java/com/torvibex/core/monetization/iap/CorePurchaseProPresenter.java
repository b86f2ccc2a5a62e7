/*
 * Presenter contract for the purchase screen: it gives the currency sign and display prices for
 * the lifetime, yearly, monthly and discounted yearly pro options, and starts the matching
 * purchase.
 */
package com.torvibex.core.monetization.iap;

import com.torvibex.core.arch.mvp.presenter.CorePresenter;
import com.torvibex.core.arch.mvp.view.CoreView;

public interface CorePurchaseProPresenter<V extends CoreView> extends CorePresenter<V> {
  String getCurrencySign();

  String getLifetimePrice();
  String getYearlyPrice();
  String getMonthlyPrice();
  String getYearlyDiscountPrice();

  void startProLifetimePurchase();
  void startProYearlyPurchase();
  void startProMonthlyPurchase();
  void startProYearlyDiscountPurchase();
}
