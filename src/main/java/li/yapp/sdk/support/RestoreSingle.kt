package li.yapp.sdk.support

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer

/**
 * Restore of the purchase of [sku]: succeeds with ITEM_ALREADY_OWNED and the purchase when it is
 * owned; fails with the restore error message otherwise.
 */
class RestoreSingle(val client: YLBillingClient, val sku: String) : SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {
    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        emitter.setDisposable(client.queryAlreadyPurchased(sku)
                .flatMap(RestoreAlreadyPurchasedStep(this))
                .subscribe(Consumer { emitter.onSuccess(it) }, Consumer { emitter.onError(it) }))
    }
}
