package li.yapp.sdk.support

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

/**
 * The app's wrapper of Play Billing (1.x API) for one activity: connects to the billing service,
 * asks it for the purchases owned and the products on sale, and runs the purchase flows. The steps
 * of its Rx chains are the classes beside it in this package.
 */
class YLBillingClient(val activity: Activity) {

    companion object {
        const val TAG = "YLBillingClient"

        /**
         * Decides whether the app should switch to another one. The tab bar's contributors name the
         * products that unlock this app; when none of them is owned, the app switches if a
         * contributor's uri contains [sku] (the activation code). [callback] gets the answer, or
         * false and the error, on the main thread.
         */
        fun shouldSwitchApp(activity: Activity, tabbarJson: YLTabbarJSON, sku: String, callback: (Boolean, Throwable?) -> Unit) {
            val contributors = tabbarJson.feed.contributor
            val client = YLBillingClient(activity)
            client.check()
                    .any(ShouldSwitchAppPredicate(contributors, activity, callback, sku))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { client.billingClient.endConnection() }
                    .subscribe(ShouldSwitchAppPurchaseConsumer(contributors, activity, callback, sku), ShouldSwitchAppErrorConsumer(contributors, activity, callback, sku))
        }
    }

    /** Told the outcome of each purchase flow; set by the step that launches it. */
    var updatesListener: YLBillingUpdatesListener? = null

    val billingClient: BillingClient = BillingClient.newBuilder(activity).setListener(PurchasesUpdatedListener { responseCode, purchases ->
        Log.d(TAG, "[onPurchasesUpdated] responseCode=$responseCode, purchases=$purchases")
        updatesListener?.onPurchaseUpdated(resultTypeOf(responseCode), purchases)
    }).build()

    /** Connects to the billing service, if not connected yet; true once it is ready. */
    fun startConnection(): Single<Boolean> = Single.create { emitter ->
        if (billingClient.isReady) {
            emitter.onSuccess(true)
        } else {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(responseCode: Int) {
                    Log.d(TAG, "[startConnection][onBillingSetupFinished] responseCode=$responseCode")
                    emitter.onSuccess(responseCode == BillingClient.BillingResponse.OK)
                }

                override fun onBillingServiceDisconnected() {
                    Log.d(TAG, "[startConnection][onBillingServiceDisconnected]")
                    emitter.onSuccess(false)
                }
            })
        }
    }

    fun areSubscriptionsSupported(): Boolean =
            billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS) == BillingClient.BillingResponse.OK

    /** The purchases owned, by product type. The client must be connected. */
    fun queryPurchases(): Single<Map<String, Purchase.PurchasesResult>> =
            Single.create(QueryPurchasesSingle<Map<String, Purchase.PurchasesResult>>(this))

    /** The product ids of every purchase owned; fails when the service can't be connected. */
    fun check(): Observable<String> = Observable.create(CheckObservable(this))

    /** ITEM_ALREADY_OWNED with the purchase when [sku] is owned, ERROR otherwise. */
    fun queryAlreadyPurchased(sku: String): Single<YLPurchaseResult> =
            startConnection()
                    .flatMap(Function<Boolean, Single<Map<String, Purchase.PurchasesResult>>> {
                        @Suppress("UNCHECKED_CAST")
                        QueryAlReadyPurchasedFunction(this).apply(it) as Single<Map<String, Purchase.PurchasesResult>>
                    })
                    .map(QueryAlReadyPurchasedResultFunction(sku))

    /** The products of [skus] on sale; empty when none is, or when the query fails. */
    fun querySkuDetails(skuType: String, skus: List<String>): Single<List<SkuDetails>> =
            Single.create(SingleOnSubscribe<List<SkuDetails>> { emitter ->
                val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build()
                billingClient.querySkuDetailsAsync(params, QuerySkuDetailsListener(emitter))
            })

    /** Launches the purchase flow of [sku]; the result is the flow's outcome, with [skus]. */
    fun queryPurchase(skus: List<String>, sku: String, skuType: String): Single<YLPurchaseResult> =
            Single.create(QueryPurchaseSingle<YLPurchaseResult>(this, skus, sku, skuType))

    /** Buys the in-app product [sku]; fails when it is owned already, not on sale, or not bought. */
    fun buy(sku: String): Single<YLPurchaseResult> = Single.create(BuySingle(this, sku))

    /** Subscribes to [sku]; fails when it is owned already, not on sale, or not bought. */
    fun subscribe(sku: String): Single<YLPurchaseResult> = Single.create(SubscribeSingle(this, sku))

    /** Restores the purchase of [sku]: ITEM_ALREADY_OWNED when owned; fails otherwise. */
    fun restore(sku: String): Single<YLPurchaseResult> = Single.create(RestoreSingle(this, sku))

    private fun resultTypeOf(responseCode: Int): YLBillingClientResultType = when (responseCode) {
        BillingClient.BillingResponse.OK -> YLBillingClientResultType.OK
        BillingClient.BillingResponse.USER_CANCELED -> YLBillingClientResultType.USER_CANCELED
        BillingClient.BillingResponse.ITEM_ALREADY_OWNED -> YLBillingClientResultType.ITEM_ALREADY_OWNED
        else -> YLBillingClientResultType.ERROR
    }

    enum class YLBillingClientResultType {
        OK,
        USER_CANCELED,
        ITEM_ALREADY_OWNED,
        ERROR
    }

    /** The outcome of a billing request: its type, the purchases concerned and the skus asked for. */
    class YLPurchaseResult(val type: YLBillingClientResultType, val purchases: List<Purchase>?, val skus: List<String>?) {
        override fun toString(): String = "YLPurchaseResult(type=$type, purchases=$purchases, skus=$skus)"
    }

    class YLBillingClientException(message: String) : Exception(message)

    interface YLBillingUpdatesListener {
        fun onPurchaseUpdated(result: YLBillingClientResultType, purchases: List<Purchase>?)
    }
}
