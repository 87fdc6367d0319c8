package li.yapp.sdk.model.remote.json

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.signatureOf

/**
 * The shop list: `{"feed": {"id", "title", "entry": [{"id": shop id, "title", "summary",
 * "content": {"_src"}, "link": [...], "category": [...]}...]}}`.
 */
class YLShopJSON {
    @JvmField var feed: Feed = Feed()

    /**
     * Digest of the whole response; equal for equal content.
     */
    fun signature(): String = signatureOf(this)

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()
    }

    class Entry : YLEntry()
}
