/*
 * Callback steps of a Google Play billing session: the connection result, product details,
 * purchase and history status checks, and the outcome of a purchase flow.
 */
package com.torvibex.core.monetization.iap;

import com.android.billingclient.api.SkuDetails;

public interface GooglePlayBillingFlow {

  void onRefresh(); // re-runs the billing checks

  void onBillingConnected();
  void onBillingFailedToConnect(String errorMessage);

  void onSkuDetailsReceived(String purchaseId, SkuDetails skuDetails);
  void onPurchaseStatusCheck(String purchaseId, boolean isActive);
  void onPreviouslyPurchasedStatusCheck(String purchase, boolean isActive);

  void onPurchaseConfirmed(String purchaseId);
  void onPurchaseFailed(String purchaseId, String error);
  void onPurchaseCanceledByUser(String purchaseId);
}
