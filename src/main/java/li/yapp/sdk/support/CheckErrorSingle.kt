/*
 * Fails each subscriber at once with a YLBillingClientException holding the localized check error
 * text, in place of the purchases map.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.Purchase
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import li.yapp.sdk.R

class CheckErrorSingle<T>(val outer: CheckStep) : SingleOnSubscribe<Map<String, Purchase.PurchasesResult>> {
    override fun subscribe(emitter: SingleEmitter<Map<String, Purchase.PurchasesResult>>) {
        // The text is resolved at subscription time through outer.parent.client.activity.
        emitter.onError(YLBillingClient.YLBillingClientException(outer.parent.client.activity.getString(R.string.in_app_billing_check_error_message)))
    }
}
