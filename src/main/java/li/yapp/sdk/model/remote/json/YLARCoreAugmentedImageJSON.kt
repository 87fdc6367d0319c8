package li.yapp.sdk.model.remote.json

import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLAnalyticsScreen
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.signatureOf

/**
 * AR images: `{"feed": {"id", "title", "analytics": {"screenName"}, "entry": [{"content": {"_src":
 * model (glb)}, "link": [{"_type": "application/json", "_href": marker JSON}, target...],
 * "analytics": {"category", "action", "label"}}...]}}`.
 */
class YLARCoreAugmentedImageJSON {
    @JvmField var feed: Feed = Feed()

    /**
     * Digest of the whole response; equal for equal content.
     */
    fun signature(): String = signatureOf(this)

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()
        @JvmField var analytics: YLAnalyticsScreen = YLAnalyticsScreen()
    }

    class Entry : YLEntry() {
        @JvmField var analytics: YLAnalyticsEvent? = null
    }
}
