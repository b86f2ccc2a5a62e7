/*
 * Purchase presenter that forwards each price query and purchase start to a FreeAndProHandler. The
 * same handler is passed to the parent as its FreeAndProChecker, so one object reports free or pro
 * status through the listener set in bindView and also serves the prices and purchases here.
 */
package com.torvibex.core.monetization.iap;

import com.torvibex.core.arch.mvp.view.CoreView;

public abstract class CorePurchaseProPresenterDelegate<V extends CoreView> extends CoreFreeAndProPresenterDelegate<V>
          implements CorePurchaseProPresenter<V> {

  private final FreeAndProHandler freeAndProHandler;

  public CorePurchaseProPresenterDelegate(FreeAndProHandler freeAndProHandler) {
    super(freeAndProHandler);

    // The parent's reference is private and typed only as a checker, so this handler-typed copy is
    // kept for the price and buy calls.
    this.freeAndProHandler = freeAndProHandler;
  }

  @Override
  public String getCurrencySign() {
    return freeAndProHandler.getCurrencySign();
  }

  @Override
  public String getLifetimePrice() {
    return freeAndProHandler.getProLifetimeSkuPrice();
  }

  @Override
  public String getMonthlyPrice() {
    return freeAndProHandler.getProMonthlySkuPrice();
  }

  @Override
  public String getYearlyDiscountPrice() {
    return freeAndProHandler.getProYearlyDiscountSkuPrice();
  }

  @Override
  public String getYearlyPrice() {
    return freeAndProHandler.getProYearlySkuPrice();
  }

  @Override
  public void startProLifetimePurchase() {
    freeAndProHandler.buyProLifetime();
  }

  @Override
  public void startProMonthlyPurchase() {
    freeAndProHandler.buyProMonthly();
  }

  @Override
  public void startProYearlyDiscountPurchase() {
    freeAndProHandler.buyProYearlyDiscount();
  }

  @Override
  public void startProYearlyPurchase() {
    freeAndProHandler.buyProYearly();
  }
}
