package li.yapp.sdk.model.remote.json

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLContributor
import li.yapp.sdk.model.gson.YLEntry

/**
 * An album: `{"feed": {"id", "title", "icon": album image, "author": [{"name": artist}],
 * "entry": [{"title", "content": {"_src": image}, "link": [{"_href": track, "_type":
 * "audio/mp4"}...]}...]}}`.
 */
class YLMusicJSON {
    @JvmField var feed: Feed = Feed()

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()
        @JvmField var icon: String = ""
        @JvmField var author: List<YLContributor> = emptyList()
    }

    class Entry : YLEntry()
}
