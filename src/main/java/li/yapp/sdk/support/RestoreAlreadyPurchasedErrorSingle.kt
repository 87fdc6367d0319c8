/*
 * Fails each subscriber at once with a YLBillingClientException holding the localized restore
 * error text.
 */
package li.yapp.sdk.support

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import li.yapp.sdk.R

class RestoreAlreadyPurchasedErrorSingle<T>(val outer: RestoreAlreadyPurchasedStep) : SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {
    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        // The text is resolved at subscription time, not at construction, through
        // outer.parent.client.activity.
        emitter.onError(YLBillingClient.YLBillingClientException(outer.parent.client.activity.getString(R.string.in_app_billing_restore_error_message)))
    }
}
