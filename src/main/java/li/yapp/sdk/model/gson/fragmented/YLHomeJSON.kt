package li.yapp.sdk.model.gson.fragmented

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry

/**
 * A home tab (slides or tiles): `{"feed": {"id", "title", "entry": [{"title", "content": {"_src":
 * image}, "link": [target...]}...]}}`.
 */
class YLHomeJSON {
    @JvmField var feed: Feed = Feed()

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()
    }

    class Entry : YLEntry()
}
