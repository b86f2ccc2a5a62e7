/*
 * Fragment base that owns a Play Billing client while it is attached and turns the client's
 * asynchronous answers into the GooglePlayBillingFlow callbacks that subclasses implement.
 * Attaching builds the client and connects. A dropped connection is retried up to MAX_RETRY_COUNT
 * times with a RETRY_DELAY pause, and a successful setup calls onBillingConnected. A subclass
 * requests product details with getSkuDetails; for each product returned, the details are reported
 * and ownership is then checked through checkPurchaseStatus. buy launches the store flow, and its
 * outcome comes back through the purchases listener. Purchases found unacknowledged during a
 * status check are acknowledged.
 */
package com.torvibex.core.monetization.iap.fragment;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.torvibex.core.arch.ui.fragment.CoreFragmentWithListener;
import com.torvibex.core.monetization.iap.GooglePlayBillingFlow;

import java.util.ArrayList;
import java.util.List;


public abstract class CoreGooglePlayBillingHelper<L> extends CoreFragmentWithListener<L> implements GooglePlayBillingFlow {
  /**
   * These fields are mutable statics, so a change applies to every helper. With 5 and 500, a
   * client that keeps dropping is reconnected five times, each attempt 500 ms after the disconnect
   * that caused it.
   */
  public static int MAX_RETRY_COUNT = 5;
  public static long RETRY_DELAY = 500;

  private BillingClient billingClient;

  /**
   * Counts reconnects since the last successful setup. It is reset only by an OK setup, so a
   * non-OK setup leaves it unchanged, and it survives detach and reattach.
   */
  private int retryCount = 0;
  /**
   * Stops startConnection from connecting again while a connection is pending; either state
   * listener callback clears it.
   */
  private boolean isServiceConnecting = false;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);

    // The purchases listener is fixed when the client is built, so every flow launched by buy
    // reports back to this fragment.
    billingClient = BillingClient.newBuilder(context)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases()
        .build();
    startConnection();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Releases the client built in onAttach; the next attach builds a new one.
    billingClient.endConnection();
  }

  /**
   * Only logs by default. The state listener also calls it on every disconnect, before any retry
   * is scheduled.
   */
  @Override
  public void onBillingFailedToConnect(String errorMessage) {
    logError("onBillingFailedToConnect", errorMessage);
  }

  /**
   * Empty defaults for the purchase outcome callbacks, so a subclass overrides only the ones it
   * needs.
   */
  @Override
  public void onPurchaseCanceledByUser(String purchaseId) {

  }

  @Override
  public void onPurchaseConfirmed(String purchaseId) {

  }

  @Override
  public void onPurchaseFailed(String purchaseId, String error) {

  }

  @Override
  public void onRefresh() {
    // If the client is already connected, this goes straight to onBillingConnected so the subclass
    // reruns its queries. Otherwise it connects, and onBillingConnected follows an OK setup. A
    // connection already under way is not restarted.
    if (billingClient.isReady()) {
      onBillingConnected();
    } else {
      startConnection();
    }
  }

  /**
   * Empty default. querySkuDetails calls it once per returned product, just before checking that
   * product's purchase status.
   */
  @Override
  public void onSkuDetailsReceived(String purchaseId, SkuDetails skuDetails) {

  }

  /**
   * Opens the store purchase screen for a product obtained through getSkuDetails; requireActivity
   * throws if the fragment is not attached. Only a failure to launch is logged here; the purchase
   * outcome arrives later in purchasesUpdatedListener.
   */
  protected void buy(SkuDetails skuDetails) {
    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
        .setSkuDetails(skuDetails)
        .build();

    BillingResult result = billingClient.launchBillingFlow(requireActivity(), billingFlowParams);
    if(result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
      logError("buy sku=" + skuDetails.getSku(), result.getDebugMessage());
    }
  }

  /**
   * Searches only the subscription purchase history and calls onPreviouslyPurchasedStatusCheck
   * exactly once. It reports true at the first record whose skus contain purchaseId, ignoring
   * case, and false on an error, a null list or no match.
   */
  protected void checkPreviousPurchaseStatus(String purchaseId) {
    billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, new PurchaseHistoryResponseListener() {
      @Override
      public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchasesList) {
        if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchasesList == null) {
          onPreviouslyPurchasedStatusCheck(purchaseId, false);
        } else {
          boolean isPurchaseFound = false;
          for (PurchaseHistoryRecord purchase : purchasesList) {
            // After a match, the next outer iteration breaks so the true callback is not repeated;
            // the inner break only leaves the sku loop.
            if (!isPurchaseFound) {
              for (String sku : purchase.getSkus()) {
                if (sku.equalsIgnoreCase(purchaseId)) {
                  isPurchaseFound = true;
                  onPreviouslyPurchasedStatusCheck(purchaseId, true);
                  break;
                }
              }
            } else {
              break;
            }
          }

          if (!isPurchaseFound) {
            onPreviouslyPurchasedStatusCheck(purchaseId, false);
          }
        }
      }
    });
  }

  /**
   * Reads the client's cached subscription and one-time purchases synchronously and passes both
   * results to checkPurchaseResult.
   */
  protected void checkPurchaseStatus(String purchaseId) {
    Log.i("GooglePlayBilling", "checkPurchaseStatus for " + purchaseId);
    checkPurchaseResult(
        billingClient.queryPurchases(BillingClient.SkuType.SUBS),
        billingClient.queryPurchases(BillingClient.SkuType.INAPP),
        purchaseId);
  }

  /**
   * Requests details for a single product, typed as a subscription or a one-time product. The
   * answer arrives asynchronously in querySkuDetails.
   */
  protected void getSkuDetails(String purchaseId, boolean isSubscription) {
    Log.i("GooglePlayBilling", "getSkuDetails for " + purchaseId);
    List<String> skuList  = new ArrayList<>();
    skuList.add(purchaseId);

    SkuDetailsParams.Builder skuDetailsParams;
    if(isSubscription) {
      skuDetailsParams = SkuDetailsParams.newBuilder();
      skuDetailsParams.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
      querySkuDetails(skuDetailsParams);
    } else {
      skuDetailsParams = SkuDetailsParams.newBuilder();
      skuDetailsParams.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
      querySkuDetails(skuDetailsParams);
    }
  }

  /**
   * Acknowledges by purchase token. The response listener ignores the result, so a purchase still
   * unacknowledged is acknowledged again at the next checkPurchaseResult.
   */
  private void acknowledgePurchase(Purchase purchase) {
    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(purchase.getPurchaseToken())
        .build();
    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
  }

  /**
   * Merges both lists, skipping a result that failed (it is logged) or has a null list. A purchase
   * whose skus contain purchaseId reports its state and is acknowledged if needed; any other
   * unacknowledged purchase is also acknowledged. onPurchaseStatusCheck fires once per matching
   * purchase, or once with false if none match. Example: a matching purchased subscription plus an
   * unrelated unacknowledged one-time product gives one true callback and acknowledges the
   * one-time product.
   */
  private void checkPurchaseResult(Purchase.PurchasesResult resultSubs, Purchase.PurchasesResult resultInApp, String purchaseId) {
    List<Purchase> purchases = new ArrayList<>();

    if(resultSubs.getResponseCode() != BillingClient.BillingResponseCode.OK) {
      logError("checkPurchaseResult", resultSubs.getBillingResult().getDebugMessage());
    } else if(resultSubs.getPurchasesList() != null) {
      purchases.addAll(resultSubs.getPurchasesList());
    }

    if(resultInApp.getResponseCode() != BillingClient.BillingResponseCode.OK) {
      logError("checkPurchaseResult", resultInApp.getBillingResult().getDebugMessage());
    } else if(resultInApp.getPurchasesList() != null) {
      purchases.addAll(resultInApp.getPurchasesList());
    }

    boolean isPurchaseFound = false;
    for(Purchase purchase : purchases) {
      if(hasSku(purchase, purchaseId)) {
        isPurchaseFound = true;
        purchaseStatusChecked(purchaseId, purchase);
      } else if(!purchase.isAcknowledged()) {
        acknowledgePurchase(purchase);
      }
    }

    if(!isPurchaseFound) {
      onPurchaseStatusCheck(purchaseId, false);
    }
  }

  /**
   * Returns false when either the skus or purchaseId is null.
   */
  private static boolean hasSku(Purchase purchase, String purchaseId) {
    List<String> skus = purchase.getSkus();
    if(skus == null || purchaseId == null) return false;
    for(String sku : skus) {
      if(purchaseId.equalsIgnoreCase(sku)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Logs under the same tag as the info messages, in the form "Error in <scope>; Error: <error>".
   */
  private void logError(String scope, String error) {
    StringBuilder errorMessage = new StringBuilder();
    errorMessage.append("Error in ").append(scope).append("; ")
        .append("Error: ").append(error);
    Log.e("GooglePlayBilling", errorMessage.toString());
  }

  /**
   * Only the PURCHASED state counts as active, so a pending match reports false. Acknowledgement
   * is sent after the callback.
   */
  private void purchaseStatusChecked(String sku, Purchase purchase) {
    onPurchaseStatusCheck(sku, purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED);
    if(!purchase.isAcknowledged()) {
      acknowledgePurchase(purchase);
    }
  }

  /**
   * On OK, each returned product is reported and its purchase status checked at once, so one
   * getSkuDetails call yields onSkuDetailsReceived and then onPurchaseStatusCheck for each
   * product. An OK answer with a null list does nothing, and a failure is only logged.
   */
  private void querySkuDetails(SkuDetailsParams.Builder skuDetailsParams) {
    billingClient.querySkuDetailsAsync(skuDetailsParams.build(), new SkuDetailsResponseListener() {
      @Override
      public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          if(skuDetailsList != null) {
            for (SkuDetails skuDetails : skuDetailsList) {
              onSkuDetailsReceived(skuDetails.getSku(), skuDetails);
              checkPurchaseStatus(skuDetails.getSku());
            }
          }
        } else {
          logError("onSkuDetailsResponse", billingResult.getDebugMessage());
        }
      }
    });
  }

  /**
   * Both callbacks clear isServiceConnecting first, so startConnection can run again.
   */
  private final BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
    @Override
    public void onBillingServiceDisconnected() {
      isServiceConnecting = false;
      onBillingFailedToConnect("onBillingServiceDisconnected");

      // After five disconnects with no OK setup between them, retryCount is 5, so the sixth
      // disconnect is not retried; onRefresh can still start a connection.
      if(retryCount < MAX_RETRY_COUNT) {
        // retryCount is incremented when the delayed retry runs, not when it is scheduled.
        Handler h = new Handler();
        h.postDelayed(() -> {
          retryCount++;
          startConnection();
        }, RETRY_DELAY);
      }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
      isServiceConnecting = false;
      if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
        // A successful setup restores the full retry budget.
        retryCount = 0;
        onBillingConnected();
      } else {
        // A non-OK setup is reported but, unlike a disconnect, never retried.
        onBillingFailedToConnect(billingResult.getDebugMessage());
      }
    }
  };

  /**
   * onAttach, onRefresh and the retry timer all connect through this method.
   */
  private void startConnection() {
    if(!isServiceConnecting) {
      // Set first: the client may answer at once, inside startConnection.
      isServiceConnecting = true;
      billingClient.startConnection(billingClientStateListener);
    }
  }

  /**
   * Each purchase is reported under its first sku only. A null list returns before any callback,
   * even when the code is a cancel or an error.
   */
  private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
    @Override
    public void onPurchasesUpdated(BillingResult responseCode, @Nullable List<Purchase> purchases) {
      if(purchases == null) return;
      for (Purchase purchase : purchases) {
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          // A pending purchase is not paid yet; the store reports it again once it is.
          if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            onPurchaseConfirmed(purchase.getSkus().get(0));
          }
        } else if(responseCode.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
          onPurchaseCanceledByUser(purchase.getSkus().get(0));
        } else {
          onPurchaseFailed(purchase.getSkus().get(0), responseCode.getDebugMessage());
          logError("onPurchasesUpdated", responseCode.getDebugMessage());
        }
      }
    }
  };

  private final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

    }
  };
}
