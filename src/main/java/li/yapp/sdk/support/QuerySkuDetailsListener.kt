/*
 * Adapts the SKU details callback to a Single that always succeeds: a non-OK response code and a
 * null list both become an empty list, so subscribers cannot tell a failed query from one that
 * found no products.
 */
package li.yapp.sdk.support

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import io.reactivex.SingleEmitter

class QuerySkuDetailsListener(val emitter: SingleEmitter<List<SkuDetails>>) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(responseCode: Int, skuDetailsList: MutableList<SkuDetails>?) {
        Log.d(YLBillingClient.TAG, "[querySkuDetails][querySkuDetailsAsync][onSkuDetailsResponse] responseCode=$responseCode, skuDetailsList=$skuDetailsList")

        if (responseCode != BillingClient.BillingResponse.OK) {
            emitter.onSuccess(listOf())
        } else {
            emitter.onSuccess(skuDetailsList ?: listOf())
        }
    }
}
