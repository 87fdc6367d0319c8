package li.yapp.sdk.support

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer

/**
 * Purchase of the subscription [sku]: unless it is owned already, its details are fetched and the purchase
 * flow is launched. Succeeds with the flow's outcome; fails with the purchase error message.
 */
class SubscribeSingle(val client: YLBillingClient, val sku: String) : SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {
    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        emitter.setDisposable(client.queryAlreadyPurchased(sku)
                .flatMap(SubscribeAlreadyPurchasedStep(this))
                .subscribe(Consumer { emitter.onSuccess(it) }, SubscribeErrorConsumer(emitter)))
    }
}
