/*
 * Tests whether a string equals the name of any contributor in the list; for names "a" and "b" and
 * input "b" it returns true, and an empty list gives false.
 */
package li.yapp.sdk.support

import android.app.Activity
import io.reactivex.functions.Predicate
import li.yapp.sdk.model.gson.YLContributor

class ShouldSwitchAppPredicate(
        val contributors: List<YLContributor>,
        val activity: Activity,
        callback: (Boolean, Throwable?) -> Unit,
        val sku: String) : Predicate<String> {
    override fun test(t: String): Boolean {
        var isContains = false
        contributors.forEach {
            if (it.name == t) {
                isContains = true
            }
        }
        return isContains
    }
}
