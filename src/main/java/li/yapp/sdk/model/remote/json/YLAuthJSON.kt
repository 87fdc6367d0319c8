/*
 * Holds the auth response's feed; its entries are plain YLEntry objects, with no subclass of their
 * own.
 */
package li.yapp.sdk.model.remote.json

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry

/**
 * Authentication contents: `{"feed": {"id", "title", "entry": [...]}}`.
 */
class YLAuthJSON {
    @JvmField var feed: Feed = Feed()

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<YLEntry> = emptyList()
    }
}
