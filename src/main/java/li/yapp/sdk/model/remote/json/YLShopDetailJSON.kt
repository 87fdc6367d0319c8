package li.yapp.sdk.model.remote.json

import android.content.Context
import li.yapp.sdk.model.gson.YLAnalyticsScreen
import li.yapp.sdk.model.gson.YLCategorySettings
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLLink

/**
 * One shop: `{"feed": {"id": shop id, "title": its name, "summary", "address", "description", "distance",
 * "latitude", "longitude", "link": [images {"_href", "_type": "image/..."}...], "category": [tags and shop
 * settings...], "analytics": {"screenName"}, "entry": [cells, in the shop list's entry form: {"title", "summary",
 * "link": [...]}...]}}`.
 *
 * Tags and settings as in YLShopJSON.
 */
class YLShopDetailJSON {
    @JvmField var feed: Feed = Feed()

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<YLShopJSON.Entry> = emptyList()
        @JvmField var summary: String = ""
        @JvmField var address: String = ""
        @JvmField var description: String = ""
        @JvmField var distance: String = ""
        @JvmField var latitude: Double? = null
        @JvmField var longitude: Double? = null
        @JvmField var analytics: YLAnalyticsScreen? = null

        /**
         * The links whose `_type` is an image type: the shop's images.
         */
        val imageLinks: List<YLLink>
            get() = link.filter { it._type.startsWith("image/") }

        /**
         * The `_term`s of the plain categories (the shop's tags).
         */
        val tagNames: List<String>
            get() = YLShopJSON.tagNamesOf(category)

        /**
         * The shop settings of the feed's categories.
         */
        fun getParsedCategory(context: Context): YLShopJSON.ParsedCategory =
            YLShopJSON.ParsedCategory(YLCategorySettings(category, "shop", context))
    }
}
