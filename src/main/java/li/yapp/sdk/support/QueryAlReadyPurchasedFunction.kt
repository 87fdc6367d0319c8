/*
 * Picks the next stage after a connection attempt: whatever client.queryPurchases() returns when
 * connected, otherwise a Single that fails with the purchase error text; the declared result is
 * Any.
 */
package li.yapp.sdk.support

import android.util.Log
import com.android.billingclient.api.Purchase
import io.reactivex.Single
import io.reactivex.functions.Function

class QueryAlReadyPurchasedFunction(val client: YLBillingClient) : Function<Boolean, Any> {
    override fun apply(serviceConnected: Boolean): Any {
        Log.d(YLBillingClient.TAG, "[queryAlReadyPurchased][startConnection][onSuccess] serviceConnected=$serviceConnected")

        if (serviceConnected) {
            return client.queryPurchases()
        } else {
            return Single.create(QueryAlReadyPurchasedErrorSingle<Map<String, Purchase.PurchasesResult>>(this))
        }
    }
}
