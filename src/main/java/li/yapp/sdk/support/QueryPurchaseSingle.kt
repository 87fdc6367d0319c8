package li.yapp.sdk.support

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.os.RemoteException
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.util.BillingHelper
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class QueryPurchaseSingle<T>(val client: YLBillingClient,
                             val skus: List<String>,
                             val sku: String?,
                             val skuType: String?) : SingleOnSubscribe<YLBillingClient.YLPurchaseResult> {
    /**
     * The single succeeds only through the updates listener, so it stays pending until a purchase
     * update arrives.
     */
    override fun subscribe(emitter: SingleEmitter<YLBillingClient.YLPurchaseResult>) {
        try {
            // The listener is set before connecting, so the launched flow or the disconnected
            // branch below reaches this emitter. It replaces any earlier listener.
            client.updatesListener = object : YLBillingClient.YLBillingUpdatesListener {
                override fun onPurchaseUpdated(result: YLBillingClient.YLBillingClientResultType, purchases: List<Purchase>?) {
                    // skus is passed through unchanged so the caller can tell which request
                    // produced the result.
                    val purchaseResult = YLBillingClient.YLPurchaseResult(result, purchases, skus)

                    emitter.onSuccess(purchaseResult)
                }
            }

            // Connects on the io scheduler and handles the result on the main thread, where the
            // activity is started.
            client.startConnection().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Boolean> {
                Log.d(YLBillingClient.TAG, "[queryPurchase][startConnection][onSuccess] serviceConnected=$it")
                if (it) {
                    val impl = client.billingClient as BillingClientImpl
                    val activity: Activity = client.activity
                    // Builds the buy intent directly and starts the billing proxy activity with it
                    if (impl.b()) {
                        // A null sku or skuType, or a subscription the client does not support,
                        // only logs and starts no activity.
                        if (sku == null) {
                            BillingHelper.f("BillingClient", "Please fix the input params. SKU can't be null.")
                        } else if (skuType == null) {
                            BillingHelper.f("BillingClient", "Please fix the input params. SkuType can't be null.")
                        } else if (skuType == BillingClient.SkuType.SUBS && !impl.g) {
                            BillingHelper.f("BillingClient", "Current client doesn't support subscriptions.")
                        } else {
                            try {
                                BillingHelper.e("BillingClient", "Constructing buy intent for $sku, item type: $skuType")
                                val buyIntentBundle: Bundle
                                if (impl.i) {
                                    val extraParams = Bundle()
                                    extraParams.putString("libraryVersion", "1.0")
                                    buyIntentBundle = impl.e.v3(6, impl.d.packageName, sku, skuType, null, extraParams)
                                } else {
                                    buyIntentBundle = impl.e.r3(3, impl.d.packageName, sku, skuType, null)
                                }
                                // Starts the proxy activity only when the bundle reports OK. Any
                                // other code starts nothing.
                                if (BillingHelper.c(buyIntentBundle, "BillingClient") != BillingClient.BillingResponse.OK) {
                                    Log.isLoggable("BillingClient", Log.WARN)
                                } else {
                                    val intent = Intent(activity, ProxyBillingActivity::class.java)
                                    // Only the BUY_INTENT parcelable is copied into the proxy
                                    // intent. The rest of the bundle is not passed on.
                                    intent.putExtra("BUY_INTENT", buyIntentBundle.getParcelable<Parcelable>("BUY_INTENT"))
                                    activity.startActivity(intent)
                                }
                            } catch (e: RemoteException) {
                                // The RemoteException is logged and swallowed here, so the outer
                                // catch never sees it.
                                BillingHelper.f("BillingClient", "RemoteException while launching launching replace subscriptions flow: ; for sku: $sku; try to reconnect")
                            }
                        }
                    }
                } else {
                    // Routes the failure through the listener set above. The single then succeeds
                    // with ERROR and an empty list instead of failing.
                    val updatesListener = client.updatesListener
                    updatesListener?.onPurchaseUpdated(YLBillingClient.YLBillingClientResultType.ERROR, listOf())
                }
            }, QueryPurchaseErrorConsumer(emitter))
        } catch (err: Throwable) {
            // Catches only failures thrown while wiring up. Connection errors arrive through
            // QueryPurchaseErrorConsumer.
            emitter.onError(err)
        }
    }
}
