package li.yapp.sdk.model.gson.fragmented

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry

/**
 * The legal tab: `{"feed": {"id", "title", "rights": "<copyright>", "logo": "<badge image URL>",
 * "entry": [{"title", "link": [...]}...]}}`. Each entry is a row that opens its link.
 */
class YLLegalJSON {
    @JvmField var feed: Feed = Feed()

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()
        @JvmField var rights: String = ""
        @JvmField var logo: String = ""
    }

    class Entry : YLEntry()
}
