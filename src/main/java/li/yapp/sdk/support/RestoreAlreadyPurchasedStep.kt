/*
 * Only step of RestoreSingle's chain. It turns the outcome of queryAlreadyPurchased into success
 * or failure, with no detail query or purchase flow.
 */
package li.yapp.sdk.support

import android.util.Log
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * A product owned is restored as it is; one not owned is the restore error.
 */
class RestoreAlreadyPurchasedStep(val parent: RestoreSingle) : Function<YLBillingClient.YLPurchaseResult, SingleSource<YLBillingClient.YLPurchaseResult>> {
    override fun apply(result: YLBillingClient.YLPurchaseResult): SingleSource<YLBillingClient.YLPurchaseResult> {
        Log.d(YLBillingClient.TAG, "[restore][queryAlreadyPurchased][onSuccess] result=$result")

        // The result passes on unchanged, so the caller gets the owned purchases it holds. The
        // ERROR given for a sku that isn't found takes the other branch.
        return if (result.type == YLBillingClient.YLBillingClientResultType.ITEM_ALREADY_OWNED) {
            Single.just(result)
        } else {
            Single.create(RestoreAlreadyPurchasedErrorSingle<YLBillingClient.YLPurchaseResult>(this))
        }
    }
}
