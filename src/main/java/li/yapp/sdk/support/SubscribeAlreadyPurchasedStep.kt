/*
 * Second step of SubscribeSingle's chain, the subscription counterpart of BuyAlreadyPurchasedStep.
 * It gets the result of queryAlreadyPurchased and either ends there or queries the details and
 * launches the flow.
 */
package li.yapp.sdk.support

import android.util.Log
import com.android.billingclient.api.BillingClient
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * A product owned already is not bought again; otherwise its details are fetched and the purchase
 * flow runs.
 */
class SubscribeAlreadyPurchasedStep(val parent: SubscribeSingle) : Function<YLBillingClient.YLPurchaseResult, SingleSource<YLBillingClient.YLPurchaseResult>> {
    override fun apply(result: YLBillingClient.YLPurchaseResult): SingleSource<YLBillingClient.YLPurchaseResult> {
        Log.d(YLBillingClient.TAG, "[subscribe][queryAlreadyPurchased][onSuccess] result=$result")

        if (result.type == YLBillingClient.YLBillingClientResultType.ITEM_ALREADY_OWNED) {
            return Single.create(SubscribeAlreadyPurchasedErrorSingle<YLBillingClient.YLPurchaseResult>(this))
        }
        // SUBS rather than INAPP is the query type, so only a subscription product returns
        // details. An empty list fails in SubscribeSkuDetailsStep before any flow is launched.
        return parent.client.querySkuDetails(BillingClient.SkuType.SUBS, listOf(parent.sku))
                .flatMap(SubscribeSkuDetailsStep(parent))
                .flatMap(SubscribePurchaseStep(parent))
    }
}
