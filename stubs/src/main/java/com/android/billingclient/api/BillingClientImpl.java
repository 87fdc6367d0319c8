/*
 * Stand-in for Play Billing 1.x (com.android.billingclient:billing), whose 1.x versions no registry
 * serves; the Play store billing service isn't available here. This is what the client answers:
 * the connection is made, no optional feature is supported, no purchases are owned, no item is on
 * sale, and a purchase flow ends at once with ITEM_UNAVAILABLE, told to the purchases listener.
 */
package com.android.billingclient.api;

import android.app.Activity;

import java.util.Collections;

class BillingClientImpl extends BillingClient {
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    BillingClientImpl(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    @Override
    public int isFeatureSupported(String feature) {
        return ready ? BillingResponse.FEATURE_NOT_SUPPORTED : BillingResponse.SERVICE_DISCONNECTED;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int responseCode;
        if (!ready) {
            responseCode = BillingResponse.SERVICE_DISCONNECTED;
        } else if (params.getSku() == null || params.getSkuType() == null) {
            responseCode = BillingResponse.DEVELOPER_ERROR;
        } else {
            responseCode = BillingResponse.ITEM_UNAVAILABLE;
        }
        purchasesUpdatedListener.onPurchasesUpdated(responseCode, null);
        return responseCode;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(null, BillingResponse.SERVICE_DISCONNECTED);
        }
        if (skuType == null || skuType.isEmpty()) {
            return new Purchase.PurchasesResult(null, BillingResponse.DEVELOPER_ERROR);
        }
        return new Purchase.PurchasesResult(Collections.<Purchase>emptyList(), BillingResponse.OK);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(ready ? BillingResponse.ITEM_UNAVAILABLE : BillingResponse.SERVICE_DISCONNECTED, null);
    }
}
