/*
 * Fails each subscriber at once with a YLBillingClientException holding a fixed message literal
 * rather than a string resource.
 */
package li.yapp.sdk.support

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

object ConsumeErrorSingle : SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {
    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        emitter.onError(YLBillingClient.YLBillingClientException("消費に失敗しました。"))
    }
}
