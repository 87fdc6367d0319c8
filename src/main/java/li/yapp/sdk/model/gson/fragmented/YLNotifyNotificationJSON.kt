package li.yapp.sdk.model.gson.fragmented

import android.content.Context
import li.yapp.sdk.model.gson.YLCategorySettings
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.util.YLImageUtil

/**
 * Notifications to show (push, geofence, beacon and pull views):
 * `{"feed": {"id", "title", "entry": [{"id", "title", "summary", "updated",
 * "content": {"_src": image}, "link": [target...], "category": [...]}...]}}`.
 *
 * Notification settings are categories of the group `notification`:
 * `#!/notification?type` = "push" | "pull" | "geofence" | "ibeacon" and, for pull views,
 * `#!/notification?transform` = "a,b,c,d,tx,ty" (an affine transform; tx and ty shift the main
 * view, in pixels).
 */
class YLNotifyNotificationJSON {
    @JvmField var feed: Feed = Feed()

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()
    }

    class Entry : YLEntry() {
        /**
         * The size of the content image, as its URL announces it (see YLImageUtil), or null.
         */
        fun getContentImageSize(context: Context?): YLImageUtil.Size? =
            YLImageUtil.parseImageUrlToSize(context, content._src)

        fun getParsedCategory(context: Context): ParsedCategory =
            ParsedCategory(YLCategorySettings(category, "notification", context))
    }

    class ParsedCategory internal constructor(settings: YLCategorySettings) {
        /** Whether the entry is a pull view (a type category "pull"). */
        @JvmField val isPull: Boolean

        /** The pull view's transform, six or more values; the identity by default. */
        @JvmField val transform: List<Int>

        init {
            isPull = settings.has("type", "pull")
            transform = settings.integers("transform")?.takeIf { it.size >= 6 } ?: listOf(1, 0, 0, 1, 0, 0)
        }
    }
}
