/*
 * Runs a purchase as a Single: it registers a listener on the client that turns the next purchase
 * update into the Single's success, with the requested skus attached, then opens the billing
 * connection on the io scheduler and, back on the main thread, launches the billing flow for sku
 * and skuType. A connection that reports false is passed through that same listener as ERROR, and
 * connection errors fail the Single.
 */
package li.yapp.sdk.support

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class QueryPurchaseSingle<T>(val client: YLBillingClient,
                             val skus: List<String>,
                             val sku: String?,
                             val skuType: String?) : SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {
    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        try {
            // Set before connecting so the update produced by the billing flow reaches this
            // emitter.
            client.updatesListener = object : YLBillingClient.YLBillingUpdatesListener {
                override fun onPurchaseUpdated(result: YLBillingClient.YLBillingClientResultType, purchases: List<Purchase>?) {
                    val purchaseResult = YLBillingClient.YLPurchaseResult(result, purchases, skus)

                    emitter.onSuccess(purchaseResult)
                }
            }

            client.startConnection().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Boolean> {
                Log.d(YLBillingClient.TAG, "[queryPurchase][startConnection][onSuccess] serviceConnected=$it")
                if (it) {
                    val activity: Activity = client.activity
                    // The Single succeeds only when the listener later receives the flow's
                    // outcome, not when this call returns.
                    client.billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build())
                } else {
                    val updatesListener = client.updatesListener
                    updatesListener?.onPurchaseUpdated(YLBillingClient.YLBillingClientResultType.ERROR, listOf())
                }
            }, QueryPurchaseErrorConsumer(emitter))
        } catch (err: Throwable) {
            emitter.onError(err)
        }
    }
}
