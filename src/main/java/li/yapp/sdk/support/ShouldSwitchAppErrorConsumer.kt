/*
 * Reports a failure through the callback as false together with the throwable, the same callback
 * shape used for a normal decision.
 */
package li.yapp.sdk.support

import android.app.Activity
import io.reactivex.functions.Consumer
import li.yapp.sdk.model.gson.YLContributor

class ShouldSwitchAppErrorConsumer(
        contributors: List<YLContributor>,
        val activity: Activity,
        val callback: (Boolean, Throwable?) -> Unit,
        val sku: String) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        callback(false, throwable)
    }
}
