/*
 * Logs a connection failure with its stack trace, then fails the wrapped Single with that same
 * error.
 */
package li.yapp.sdk.support

import android.util.Log
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

class QueryPurchaseErrorConsumer(val emitter: SingleEmitter<*>) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.e(YLBillingClient.TAG, "[queryPurchase][startConnection][onError] error.message=${error.message}", error)
        emitter.onError(error)
    }
}
