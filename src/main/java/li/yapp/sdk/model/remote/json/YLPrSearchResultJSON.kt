package li.yapp.sdk.model.remote.json

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry

/**
 * Press release search results: `{"feed": {"id", "title", "entry": [{"title", "content": {"_src":
 * thumbnail}, "link": [{"_rel": "alternate", "_href": release}]}...]}}`.
 */
class YLPrSearchResultJSON {
    @JvmField var feed: Feed = Feed()

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()
    }

    class Entry : YLEntry()
}
