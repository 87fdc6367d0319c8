/*
 * Queries owned purchases synchronously on the subscribing thread and delivers them as a map keyed
 * by sku type: INAPP is always queried, SUBS only when client.areSubscriptionsSupported() is true,
 * so the map has one or two entries. Any exception thrown while querying fails the Single instead.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class QueryPurchasesSingle<T>(val client: YLBillingClient) : SingleOnSubscribe<Map<String, Purchase.PurchasesResult>> {
    override fun subscribe(emitter: SingleEmitter<Map<String, Purchase.PurchasesResult>>) {
        try {
            val purchasesResults = mutableMapOf<String, Purchase.PurchasesResult>()
            purchasesResults.put(BillingClient.SkuType.INAPP, client.billingClient.queryPurchases(BillingClient.SkuType.INAPP))
            val areSubscriptionsSupported = client.areSubscriptionsSupported()
            if (areSubscriptionsSupported) {
                purchasesResults.put(
                        BillingClient.SkuType.SUBS,
                        client.billingClient.queryPurchases(BillingClient.SkuType.SUBS)
                )
            }
            emitter.onSuccess(purchasesResults)
        } catch (err: Throwable) {
            emitter.onError(err)
        }
    }
}
