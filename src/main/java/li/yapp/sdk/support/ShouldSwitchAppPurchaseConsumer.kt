/*
 * Decides through the callback whether to switch apps: an already purchased item never switches,
 * otherwise the answer is true when a contributor has a non-empty name and a uri containing sku.
 */
package li.yapp.sdk.support

import android.app.Activity
import io.reactivex.functions.Consumer
import li.yapp.sdk.model.gson.YLContributor

class ShouldSwitchAppPurchaseConsumer(
        val contributors: List<YLContributor>,
        val activity: Activity,
        val callback: (Boolean, Throwable?) -> Unit,
        val sku: String) : Consumer<Boolean> {
    override fun accept(isPurchased: Boolean) {
        val shouldSwitch = if (isPurchased) {
            false
        } else {
            // true once any named contributor's uri contains the given string
            contributors.fold(false, { acc, contributor ->
                val name = contributor.name
                val uri = contributor.uri

                if (name != null && name.isNotEmpty() && uri != null && uri.contains(sku)) {
                    true
                } else {
                    // Once acc is true it stays true, because a non-matching contributor returns
                    // acc unchanged.
                    acc
                }
            })

        }

        // The error argument is always null on this path.
        callback(shouldSwitch, null)
    }
}
