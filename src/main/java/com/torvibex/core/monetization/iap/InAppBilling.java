/*
 * Constants for the in-app billing service: the store package and bind action, key names for
 * product details, purchase data and buy intents, the item type, the API version and the success
 * response codes.
 */
package com.torvibex.core.monetization.iap;

public interface InAppBilling {
  int API_VERSION_3 = 3;
  String TYPE_INAPP = "inapp";

  String VENDING_PACKAGE = "com.android.vending";

  String INTENT_ACTION_IAB_SERVICE_BIND = "com.android.vending.billing.InAppBillingService.BIND";

  String PRODUCT_ID = "productId";
  String PRODUCT_PRICE = "price";

  String INAPP_DETAILS_LIST = "DETAILS_LIST";

  String ITEM_ID_LIST = "ITEM_ID_LIST";
  String RESPONSE_CODE = "RESPONSE_CODE";
  String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
  String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
  String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
  String INTENT_BUY = "BUY_INTENT";

  int BILLING_RESPONSE_RESULT_OK = 0;
  int RESULT_OK = 0;
}
