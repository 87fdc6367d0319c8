/*
 * Logs a consume failure with its message and stack trace under YLBillingClient.TAG and signals
 * nothing further.
 */
package li.yapp.sdk.support

import android.util.Log
import io.reactivex.functions.Consumer

object ConsumeErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.e(YLBillingClient.TAG, "[consume][error] error.message=${error.message}", error)
    }
}
