package li.yapp.sdk.model.remote.json

import android.content.Context
import android.graphics.Color
import li.yapp.sdk.model.gson.YLAnalyticsEvent
import li.yapp.sdk.model.gson.YLCategory
import li.yapp.sdk.model.gson.YLCategorySettings
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.signatureOf

/**
 * The shop list: `{"feed": {"id", "title", "category": [shop settings...], "entry": [shop...]}}`; each shop
 * `{"id": shop id, "title": its name, "summary", "address", "description", "distance": distance label ("1.2km"),
 * "latitude", "longitude" (degrees), "link": [{"_href": the shop's document (YLShopDetailJSON), "_rel":
 * "alternate"}...], "category": [tags...], "analytics": {"category", "action", "label"}}`.
 *
 * A shop's tags are its plain categories, read by their `_term` alone (`{"_scheme": "", "_term": "Parking"}`).
 * Shop settings are categories of the group `shop`: `{"_scheme": "http://localhost/#!/shop?<key>", "_term":
 * "<value>"}`, read by [ParsedCategory]. The same entry form serves as the cells of a shop's document (their title,
 * summary and link).
 */
class YLShopJSON {
    @JvmField var feed: Feed = Feed()

    /**
     * Digest of the whole response; equal for equal content.
     */
    fun signature(): String = signatureOf(this)

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()

        /**
         * The shop settings of the feed's categories.
         */
        fun getParsedCategory(context: Context): ParsedCategory =
            ParsedCategory(YLCategorySettings(category, "shop", context))
    }

    class Entry : YLEntry() {
        @JvmField var address: String = ""
        @JvmField var description: String = ""
        @JvmField var distance: String = ""
        @JvmField var latitude: Double? = null
        @JvmField var longitude: Double? = null
        @JvmField var analytics: YLAnalyticsEvent? = null

        /**
         * The `_term`s of the plain categories (those that are no setting), in their order.
         */
        val tagNames: List<String>
            get() = tagNamesOf(category)
    }

    /**
     * Settings of the shop screen (group `shop`), on the list feed or a shop's document. Keys are the property
     * names; flags and colors as described in YLCategorySettings.
     */
    class ParsedCategory internal constructor(settings: YLCategorySettings) {
        /** Whether the cards offer the favorite switch. Default off. */
        @JvmField val favorite: Boolean = settings.flag("favorite", false)
        /** Behind the cards (where the map would be). Default #FFEEEEEE. */
        @JvmField val content_background_color: Int = settings.color("content_background_color", Color.parseColor("#FFEEEEEE"))
        /** The cards' ground. Default white. */
        @JvmField val detail_background_color: Int = settings.color("detail_background_color", Color.WHITE)
        /** The shop's name. Default #FF333333. */
        @JvmField val detail_name_color: Int = settings.color("detail_name_color", Color.parseColor("#FF333333"))
        /** The shop's address. Default #FF666666. */
        @JvmField val detail_address_color: Int = settings.color("detail_address_color", Color.parseColor("#FF666666"))
        /** The shop's description. Default #FF333333. */
        @JvmField val detail_description_color: Int = settings.color("detail_description_color", Color.parseColor("#FF333333"))
        /** The distance label. Default #FF999999. */
        @JvmField val detail_distance_color: Int = settings.color("detail_distance_color", Color.parseColor("#FF999999"))
        /** The route button's ground. Default #FF1E88E5. */
        @JvmField val detail_button_color: Int = settings.color("detail_button_color", Color.parseColor("#FF1E88E5"))
        /** The route button's icon. Default white. */
        @JvmField val detail_button_image_color: Int = settings.color("detail_button_image_color", Color.WHITE)
        /** The route button's text. Default white. */
        @JvmField val detail_button_text_color: Int = settings.color("detail_button_text_color", Color.WHITE)
        /** The handle bar at the top of the detail card. Default #FFCCCCCC. */
        @JvmField val detail_slide_bar_color: Int = settings.color("detail_slide_bar_color", Color.parseColor("#FFCCCCCC"))
    }

    internal companion object {
        fun tagNamesOf(categories: List<YLCategory>): List<String> =
            categories.filter { !it._scheme.contains("#!/") && it._term.isNotBlank() }.map { it._term }
    }
}
