package li.yapp.sdk.model.gson.fragmented

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry

/**
 * A book series: `{"feed": {"id", "title", "entry": [{"title", "content": {"_src": cover image},
 * "link": [{"_href": book JSON URL, "_type": "application/json"}...]}...]}}`.
 */
class YLBookJSON {
    @JvmField var feed: Feed = Feed()

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()
    }

    class Entry : YLEntry()
}
