package li.yapp.sdk.support

import android.app.Activity
import android.app.Application
import android.content.Intent

/**
 * Stand-in for the app's Salesforce Marketing Cloud wrapper. The Marketing Cloud SDK is not in the
 * library set, so nothing is registered or sent: the contact key and attributes a page gives are
 * kept here, and no Marketing Cloud message ever opens the app with a deep link.
 */
object YLMarketingCloud {
    private val attributeMap = mutableMapOf<String, String>()

    /** The subscriber key of the contact, as last set; null until a page sets one. */
    @Volatile
    var contactKey: String? = null

    /** The contact's attributes, as set so far. */
    val attributes: Map<String, String>
        @Synchronized get() = attributeMap.toMap()

    fun initialize(application: Application) {
    }

    /** Adds the attributes to the contact's; a name set again takes the new value. */
    @Synchronized
    fun setAttributes(attributes: Map<String, String>) {
        attributeMap.putAll(attributes)
    }

    /** Would open the deep link of a Marketing Cloud message that started [activity]; none can arrive here. */
    fun fetchDeepLink(activity: Activity, intent: Intent?) {
    }
}
