/*
 * Turns purchase query results into a stream of product ids, emitting the sku of each non-null
 * purchase in every OK result and then completing.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class CheckResultConsumer<T>(val emitter: ObservableEmitter<T>) : Consumer<Map<String, Purchase.PurchasesResult>> {
    override fun accept(purchaseResults: Map<String, Purchase.PurchasesResult>) {
        purchaseResults.values.forEach {
            val responseCode = it.responseCode
            // Results with any other code are skipped without reporting an error.
            if (responseCode == BillingClient.BillingResponse.OK) {
                it.purchasesList?.forEach {
                    it?.run {
                        val productId = this.sku
                        productId?.let {
                            emitter.onNext(it as (T & Any))
                        }
                    }
                }
            }
        }
        // Completion follows even when nothing was emitted, as with an empty map.
        emitter.onComplete()
    }
}
