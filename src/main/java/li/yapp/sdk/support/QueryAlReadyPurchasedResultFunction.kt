/*
 * Decides whether the given sku is already owned by scanning the results in the map's iteration
 * order: the first OK result holding a purchase with that sku yields ITEM_ALREADY_OWNED with just
 * that purchase. If none matches, or no result is OK, it yields ERROR with no purchases.
 */
package li.yapp.sdk.support

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import io.reactivex.functions.Function

class QueryAlReadyPurchasedResultFunction(val sku: String) : Function<Map<String, Purchase.PurchasesResult>, YLBillingClient.YLPurchaseResult> {
    override fun apply(purchasesResults: Map<String, Purchase.PurchasesResult>): YLBillingClient.YLPurchaseResult {
        Log.d(YLBillingClient.TAG, "[queryAlReadyPurchased][queryPurchases][onSuccess] purchasesResults=$purchasesResults")

        purchasesResults.values.forEach {
            val responseCode = it.responseCode
            if (responseCode == BillingClient.BillingResponse.OK) {
                val purchaseInApp = it.purchasesList?.find { sku == it?.sku }
                purchaseInApp?.run {
                    // This return leaves apply itself, since forEach and run are inline, so later
                    // results are not examined.
                    return YLBillingClient.YLPurchaseResult(YLBillingClient.YLBillingClientResultType.ITEM_ALREADY_OWNED, listOf(this), null)
                }
            }
        }

        return YLBillingClient.YLPurchaseResult(YLBillingClient.YLBillingClientResultType.ERROR, null, null)
    }
}
