/*
 * Fails each subscriber at once with a YLBillingClientException holding the localized purchase
 * error text.
 */
package li.yapp.sdk.support

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import li.yapp.sdk.R

class BuyAlreadyPurchasedErrorSingle<T>(val outer: BuyAlreadyPurchasedStep) : SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {
    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        // The text is resolved at subscription time, not at construction, through
        // outer.parent.client.activity.
        emitter.onError(YLBillingClient.YLBillingClientException(outer.parent.client.activity.getString(R.string.in_app_billing_purchase_error_message)))
    }
}
