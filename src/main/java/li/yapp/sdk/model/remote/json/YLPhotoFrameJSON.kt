package li.yapp.sdk.model.remote.json

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.signatureOf

/**
 * Photo frames: `{"feed": {"id", "title", "entry": [{"title", "content": {"_src": frame image},
 * "link": [...], "category": [...]}...]}}`.
 */
class YLPhotoFrameJSON {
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
