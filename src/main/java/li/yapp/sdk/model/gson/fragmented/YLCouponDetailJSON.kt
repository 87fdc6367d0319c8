package li.yapp.sdk.model.gson.fragmented

import android.content.Context
import java.util.Date
import li.yapp.sdk.model.gson.YLCategorySettings
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry

/**
 * A coupon's detail:
 * `{"feed": {"id": "<coupon id>", "title", "subtitle": "<expiry label>", "updated",
 * "category": [coupon settings and style...], "state": {"usedText", "expiredText"},
 * "confirm": {"title", "summaryTitle", "summary", "useText", "cancelText"},
 * "countdown": {"title", "content": {"_src": image}},
 * "entry": [the coupon {"title", "content": {"_src": image}, "category": [...]},
 * information {"title", "summary"}...]}}`.
 *
 * Settings are the `coupon` categories described in YLCouponJSON.
 */
class YLCouponDetailJSON {
    @JvmField var feed: Feed = Feed()

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()
        @JvmField var subtitle: String = ""
        @JvmField var updated: Date? = null
        @JvmField var state: YLCouponJSON.State? = null
        @JvmField var confirm: Confirm? = null
        @JvmField var countdown: YLEntry? = null

        /**
         * The coupon settings of the feed's categories.
         */
        fun getParsedCategory(context: Context): YLCouponJSON.ParsedCategory =
            YLCouponJSON.ParsedCategory(YLCategorySettings(category, "coupon", context))
    }

    class Entry : YLEntry() {
        /**
         * The coupon settings of this entry's categories (its colors).
         */
        fun getParsedCategory(context: Context): YLCouponJSON.ParsedCategory =
            YLCouponJSON.ParsedCategory(YLCategorySettings(category, "coupon", context))
    }

    /**
     * Texts of the use confirmation.
     */
    class Confirm {
        @JvmField var title: String? = null
        @JvmField var summaryTitle: String? = null
        @JvmField var summary: String? = null
        @JvmField var useText: String? = null
        @JvmField var cancelText: String? = null
    }
}
