/*
 * Fails each subscriber at once with a YLBillingClientException holding the localized purchase
 * error text.
 */
package li.yapp.sdk.support

import com.android.billingclient.api.Purchase
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import li.yapp.sdk.R

class QueryAlReadyPurchasedErrorSingle<T>(val outer: QueryAlReadyPurchasedFunction) : SingleOnSubscribe<Map<String, Purchase.PurchasesResult>> {
    override fun subscribe(emitter: SingleEmitter<Map<String, Purchase.PurchasesResult>>) {
        // Unlike the step-based error Singles, the activity is reached directly through
        // outer.client, at subscription time.
        emitter.onError(YLBillingClient.YLBillingClientException(outer.client.activity.getString(R.string.in_app_billing_purchase_error_message)))
    }
}
