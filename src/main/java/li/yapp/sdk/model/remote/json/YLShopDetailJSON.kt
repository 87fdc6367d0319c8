package li.yapp.sdk.model.remote.json

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry

/**
 * One shop: `{"feed": {"id": shop id, "title", "link": [...], "category": [...], "entry": [{"title",
 * "summary", "content": {"_src"}, "link": [...]}...]}}`.
 */
class YLShopDetailJSON {
    @JvmField var feed: Feed = Feed()

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()
    }

    class Entry : YLEntry()
}
