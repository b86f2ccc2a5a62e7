package com.torvibex.core.monetization.iap.fragment;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.torvibex.core.arch.ui.fragment.CoreFragmentWithListener;
import com.torvibex.core.monetization.iap.GooglePlayBillingFlow;

import java.util.ArrayList;
import java.util.List;

import v1.AcknowledgePurchaseParams;
import v1.AcknowledgePurchaseResponseListener;
import v1.BillingClientStateListener;
import v1.PurchaseHistoryResponseListener;
import v1.PurchasesUpdatedListener;
import v1.SkuDetailsResponseListener;

public abstract class CoreGooglePlayBillingHelper<L> extends CoreFragmentWithListener<L> implements GooglePlayBillingFlow {
  public static int MAX_RETRY_COUNT = 5;
  public static long RETRY_DELAY = 500;

  private BillingClient billingClient;

  private int retryCount = 0;
  private boolean isServiceConnecting = false;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);

    billingClient = BillingClient.newBuilder(context)
        .setListener(purchasesUpdatedListener)
        .b()
        .a();
    startConnection();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    billingClient.b();
  }

  @Override
  public void onBillingFailedToConnect(String errorMessage) {
    logError("onBillingFailedToConnect", errorMessage);
  }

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
    if (billingClient.c()) {
      onBillingConnected();
    } else {
      startConnection();
    }
  }

  @Override
  public void onSkuDetailsReceived(String purchaseId, SkuDetails skuDetails) {

  }

  protected void buy(SkuDetails skuDetails) {
    BillingFlowParams billingFlowParams = BillingFlowParams.b()
        .setSkuDetails(skuDetails)
        .a();

    BillingResult result = billingClient.launchBillingFlow(requireActivity(), billingFlowParams);
    if(result.b() != BillingClient.BillingResponseCode.OK) {
      logError("buy sku=" + skuDetails.d(), result.a());
    }
  }

  protected void checkPreviousPurchaseStatus(String purchaseId) {
    billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, new PurchaseHistoryResponseListener() {
      @Override
      public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchasesList) {
        if(billingResult.b() != BillingClient.BillingResponseCode.OK || purchasesList == null) {
          onPreviouslyPurchasedStatusCheck(purchaseId, false);
        } else {
          boolean isPurchaseFound = false;
          for (PurchaseHistoryRecord purchase : purchasesList) {
            if (!isPurchaseFound) {
              for (String sku : purchase.d()) {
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

  protected void checkPurchaseStatus(String purchaseId) {
    Log.i("GooglePlayBilling", "checkPurchaseStatus for " + purchaseId);
    checkPurchaseResult(
        billingClient.queryPurchases(BillingClient.SkuType.SUBS),
        billingClient.queryPurchases(BillingClient.SkuType.INAPP),
        purchaseId);
  }

  protected void getSkuDetails(String purchaseId, boolean isSubscription) {
    Log.i("GooglePlayBilling", "getSkuDetails for " + purchaseId);
    List<String> skuList  = new ArrayList<>();
    skuList.add(purchaseId);

    SkuDetailsParams.Builder skuDetailsParams;
    if(isSubscription) {
      skuDetailsParams = SkuDetailsParams.c();
      skuDetailsParams.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
      querySkuDetails(skuDetailsParams);
    } else {
      skuDetailsParams = SkuDetailsParams.c();
      skuDetailsParams.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
      querySkuDetails(skuDetailsParams);
    }
  }

  private void acknowledgePurchase(Purchase purchase) {
    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.b()
        .setPurchaseToken(purchase.c())
        .a();
    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
  }

  private void checkPurchaseResult(Purchase.PurchasesResult resultSubs, Purchase.PurchasesResult resultInApp, String purchaseId) {
    List<Purchase> purchases = new ArrayList<>();

    if(resultSubs.c() != BillingClient.BillingResponseCode.OK) {
      logError("checkPurchaseResult", resultSubs.a().a());
    } else if(resultSubs.b() != null) {
      purchases.addAll(resultSubs.b());
    }

    if(resultInApp.c() != BillingClient.BillingResponseCode.OK) {
      logError("checkPurchaseResult", resultInApp.a().a());
    } else if(resultInApp.b() != null) {
      purchases.addAll(resultInApp.b());
    }

    boolean isPurchaseFound = false;
    for(Purchase purchase : purchases) {
      if(hasSku(purchase, purchaseId)) {
        isPurchaseFound = true;
        purchaseStatusChecked(purchaseId, purchase);
      } else if(!purchase.f()) {
        acknowledgePurchase(purchase);
      }
    }

    if(!isPurchaseFound) {
      onPurchaseStatusCheck(purchaseId, false);
    }
  }

  private static boolean hasSku(Purchase purchase, String purchaseId) {
    List<String> skus = purchase.e();
    if(skus == null || purchaseId == null) return false;
    for(String sku : skus) {
      if(purchaseId.equalsIgnoreCase(sku)) {
        return true;
      }
    }
    return false;
  }

  private void logError(String scope, String error) {
    StringBuilder errorMessage = new StringBuilder();
    errorMessage.append("Error in ").append(scope).append("; ")
        .append("Error: ").append(error);
  }

  private void purchaseStatusChecked(String sku, Purchase purchase) {
    onPurchaseStatusCheck(sku, purchase.b() == Purchase.PurchaseState.PURCHASED);
    if(!purchase.f()) {
      acknowledgePurchase(purchase);
    }
  }

  private void querySkuDetails(SkuDetailsParams.Builder skuDetailsParams) {
    billingClient.querySkuDetailsAsync(skuDetailsParams.a(), new SkuDetailsResponseListener() {
      @Override
      public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if(billingResult.b() == BillingClient.BillingResponseCode.OK) {
          if(skuDetailsList != null) {
            for (SkuDetails skuDetails : skuDetailsList) {
              onSkuDetailsReceived(skuDetails.d(), skuDetails);
              checkPurchaseStatus(skuDetails.d());
            }
          }
        } else {
          logError("onSkuDetailsResponse", billingResult.a());
        }
      }
    });
  }

  private final BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
    @Override
    public void onBillingServiceDisconnected() {
      isServiceConnecting = false;
      onBillingFailedToConnect("onBillingServiceDisconnected");

      if(retryCount < MAX_RETRY_COUNT) {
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
      if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
        retryCount = 0;
        onBillingConnected();
      } else {
        onBillingFailedToConnect(billingResult.a());
      }
    }
  };

  private void startConnection() {
    if(!isServiceConnecting) {
      billingClient.startConnection(billingClientStateListener);
      isServiceConnecting = true;
    }
  }

  private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
    @Override
    public void onPurchasesUpdated(BillingResult responseCode, @Nullable List<Purchase> purchases) {
      if(purchases == null) return;
      for (Purchase purchase : purchases) {
        if (responseCode.b() == BillingClient.BillingResponseCode.OK) {
          onPurchaseConfirmed(purchase.e().get(0));
        } else if(responseCode.b() == BillingClient.BillingResponseCode.USER_CANCELED) {
          onPurchaseCanceledByUser(purchase.e().get(0));
        } else {
          onPurchaseFailed(purchase.e().get(0), responseCode.a());
          logError("onPurchasesUpdated", responseCode.a());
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
