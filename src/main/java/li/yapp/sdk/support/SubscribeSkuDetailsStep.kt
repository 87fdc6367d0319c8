package li.yapp.sdk.support

import android.util.Log
import com.android.billingclient.api.SkuDetails
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Passes the product's details on; no details (not on sale, or the query failed) is the purchase
 * error.
 */
class SubscribeSkuDetailsStep(val parent: SubscribeSingle) : Function<List<SkuDetails>, SingleSource<List<SkuDetails>>> {
    override fun apply(skuDetailsList: List<SkuDetails>): SingleSource<List<SkuDetails>> {
        Log.d(YLBillingClient.TAG, "[subscribe][querySkuDetails][onSuccess] skuDetailsList=$skuDetailsList")

        return if (skuDetailsList.isEmpty()) {
            Single.create(SubscribeSkuDetailsErrorSingle<List<SkuDetails>>(this))
        } else {
            Single.just(skuDetailsList)
        }
    }
}
