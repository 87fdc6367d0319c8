/*
 * Final step of SubscribeSingle's chain. It launches the subscription flow for the sku through
 * queryPurchase with the SUBS type and screens its outcome before SubscribeSingle's emitter sees
 * it.
 */
package li.yapp.sdk.support

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Launches the purchase flow of the product and passes its outcome on; an ERROR outcome is the
 * purchase error.
 */
class SubscribePurchaseStep(val parent: SubscribeSingle) : Function<List<SkuDetails>, SingleSource<YLBillingClient.YLPurchaseResult>> {
    override fun apply(skuDetailsList: List<SkuDetails>): SingleSource<YLBillingClient.YLPurchaseResult> {
        // The details list comes from SubscribeSkuDetailsStep and is never empty here, so at least
        // one sku is passed along with parent.sku.
        return parent.client.queryPurchase(skuDetailsList.map { it.sku }, parent.sku, BillingClient.SkuType.SUBS)
                .flatMap { result ->
                    Log.d(YLBillingClient.TAG, "[subscribe][queryPurchase][onSuccess] result=$result")
                    // USER_CANCELED and ITEM_ALREADY_OWNED count as success here, so the caller
                    // must check result.type to know whether anything was bought.
                    if (result.type == YLBillingClient.YLBillingClientResultType.ERROR) {
                        Single.create(SubscribePurchaseErrorSingle<YLBillingClient.YLPurchaseResult>(this))
                    } else {
                        Single.just(result)
                    }
                }
    }
}
