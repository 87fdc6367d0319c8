package li.yapp.sdk.model.gson.fragmented

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry

/**
 * The notification list: `{"feed": {"id", "title", "entry": [{"id", "title", "summary",
 * "updated", "content": {"_src": image}, "link": [...], "category": [{"_scheme":
 * "http://localhost/#!/notification?type", "_term": "push" | "pull" | "geofence" | "ibeacon"}]}...]}}`.
 */
class YLNotificationJSON {
    @JvmField var feed: Feed = Feed()

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()
    }

    class Entry : YLEntry()
}
