package li.yapp.sdk.model.gson.fragmented

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry

/**
 * One book's pages: `{"feed": {"id", "title", "category": [{"_scheme": "http://localhost/#!/book?binding",
 * "_term": "1"}] (1 binds left, else right), "link": [{"_rel": "via", "_href": the book in a store, "_title":
 * the buy button's label},
 * {"_rel": "related", "_type": "image/jpeg", "_href": recommended cover},
 * {"_rel": "related", "_type": "application/json", "_title", "_href": recommended book}],
 * "entry": [{"content": {"_src": page image, or one PDF}}...]}}`.
 */
class YLBookSkuJSON {
    @JvmField var feed: Feed = Feed()

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()
    }

    class Entry : YLEntry()
}
