/*
 * Sits between startConnection and the purchase query in CheckObservable's chain. The map it
 * yields goes to CheckResultConsumer.
 */
package li.yapp.sdk.support

import android.util.Log
import com.android.billingclient.api.Purchase
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Queries the purchases once connected; a failed connection becomes the check error.
 */
class CheckStep(val parent: CheckObservable) : Function<Boolean, SingleSource<Map<String, Purchase.PurchasesResult>>> {
    override fun apply(serviceConnected: Boolean): SingleSource<Map<String, Purchase.PurchasesResult>> {
        Log.d(YLBillingClient.TAG, "[check][startConnection][onSuccess] serviceConnected=$serviceConnected")

        // startConnection gives false both for a setup response other than OK and for a
        // disconnect, so either case ends here.
        return if (serviceConnected) {
            parent.client.queryPurchases()
        } else {
            Single.create(CheckErrorSingle<Map<String, Purchase.PurchasesResult>>(this))
        }
    }
}
