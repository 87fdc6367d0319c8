package li.yapp.sdk.model.gson.fragmented

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry

/**
 * Shops to check in at: `{"feed": {"id", "title", "entry": [{"id", "title": shop name,
 * "summary": address, "link": [...], "category": [...]}...]}}`.
 */
class YLGPSCheckinJSON {
    @JvmField var feed: Feed = Feed()

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()
    }

    class Entry : YLEntry()
}
