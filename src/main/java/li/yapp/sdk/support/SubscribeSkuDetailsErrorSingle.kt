/*
 * Fails each subscriber at once with a YLBillingClientException holding the localized purchase
 * error text, in place of a SkuDetails list.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.SkuDetails
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import li.yapp.sdk.R

class SubscribeSkuDetailsErrorSingle<T>(val outer: SubscribeSkuDetailsStep) : SingleOnSubscribe<List<SkuDetails>> {
    override fun subscribe(emitter: SingleEmitter<List<SkuDetails>>) {
        // The text is resolved at subscription time through outer.parent.client.activity.
        emitter.onError(YLBillingClient.YLBillingClientException(outer.parent.client.activity.getString(R.string.in_app_billing_purchase_error_message)))
    }
}
