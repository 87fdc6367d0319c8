package li.yapp.sdk.model.gson.fragmented

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.signatureOf

/**
 * A press release's detail: `{"feed": {"id", "title", "entry": [{"title", "summary", "updated",
 * "content": {"_src"}, "link": [...], "category": [...]}...]}}`.
 */
class YLPrJSON {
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
