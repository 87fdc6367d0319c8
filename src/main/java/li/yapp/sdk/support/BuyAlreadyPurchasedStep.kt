/*
 * Second step of BuySingle's chain. It gets the result of queryAlreadyPurchased and either stops
 * the purchase or chains the detail query, BuySkuDetailsStep and BuyPurchaseStep, all built on the
 * same parent's client and sku.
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
class BuyAlreadyPurchasedStep(val parent: BuySingle) : Function<YLBillingClient.YLPurchaseResult, SingleSource<YLBillingClient.YLPurchaseResult>> {
    override fun apply(result: YLBillingClient.YLPurchaseResult): SingleSource<YLBillingClient.YLPurchaseResult> {
        Log.d(YLBillingClient.TAG, "[buy][queryAlreadyPurchased][onSuccess] result=$result")

        // Only ITEM_ALREADY_OWNED stops here. The ERROR that queryAlreadyPurchased gives for a
        // product not owned goes on to the purchase.
        if (result.type == YLBillingClient.YLBillingClientResultType.ITEM_ALREADY_OWNED) {
            return Single.create(BuyAlreadyPurchasedErrorSingle<YLBillingClient.YLPurchaseResult>(this))
        }
        return parent.client.querySkuDetails(BillingClient.SkuType.INAPP, listOf(parent.sku))
                .flatMap(BuySkuDetailsStep(parent))
                .flatMap(BuyPurchaseStep(parent))
    }
}
