/*
 * Stand-in for Play Billing 1.x (com.android.billingclient:billing), whose 1.x versions no registry
 * serves; the Play store billing service isn't available here. An owned purchase, from the store's JSON.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final JSONObject parsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + parsedJson;
    }

    /** The answer to queryPurchases: a response code and, when OK, the purchases owned. */
    public static class PurchasesResult {
        private final List<Purchase> purchaseList;
        private final int responseCode;

        PurchasesResult(List<Purchase> purchasesList, int responseCode) {
            this.purchaseList = purchasesList;
            this.responseCode = responseCode;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchaseList;
        }

        @Override
        public String toString() {
            return "PurchasesResult: responseCode=" + responseCode + ", purchasesList=" + purchaseList;
        }
    }
}
