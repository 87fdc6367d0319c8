package li.yapp.sdk.model.gson.fragmented

import android.content.Context
import android.graphics.Color
import java.util.Date
import li.yapp.sdk.model.gson.YLCategory
import li.yapp.sdk.model.gson.YLCategorySettings
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.util.YLISO8601Date

/**
 * The coupon list:
 * `{"feed": {"id", "title", "subtitle": "<expiry label>", "updated", "icon": "<favourite icon URL>",
 * "state": {"usedText", "expiredText"}, "link": [{"_rel": "alternate", ...}...],
 * "category": [style...], "entry": [coupon...]}}`; each coupon
 * `{"id", "title", "updated", "content": {"_src": image}, "link": [...], "category": [settings...]}`.
 *
 * Coupon settings are categories of the group `coupon`: `{"_scheme":
 * "http://localhost/#!/coupon?<key>", "_term": "<value>"}`, read by [ParsedCategory].
 */
class YLCouponJSON {
    @JvmField var feed: Feed = Feed()

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()
        @JvmField var subtitle: String = ""
        @JvmField var updated: Date? = null
        @JvmField var icon: String = ""
        @JvmField var state: State? = null
    }

    class Entry : YLEntry() {
        /**
         * The coupon settings of this coupon's categories.
         */
        fun getParsedCategory(context: Context): ParsedCategory =
            ParsedCategory(YLCategorySettings(category, "coupon", context))
    }

    /**
     * Labels for a coupon's state: `{"usedText": "...", "expiredText": "..."}`.
     */
    class State {
        @JvmField var usedText: String? = null
        @JvmField var expiredText: String? = null
    }

    /**
     * Settings of a coupon (group `coupon`), on a list entry, a detail feed or a detail entry.
     * Keys are the property names; flags and numbers as described in YLCategorySettings.
     */
    class ParsedCategory internal constructor(settings: YLCategorySettings) {
        /** Margin around the coupon cell, dp in the category, pixels here. Default 0. */
        @JvmField val margin: Int = settings.dimension("margin", 0)
        /** 1 for a countdown coupon (usable for a limited time once started). Default 0. */
        @JvmField val countdown: Int = settings.int("countdown", 0)
        /** 1 while the countdown runs. Default 0. */
        @JvmField val in_countdown: Int = settings.int("in_countdown", 0)
        /** Length of the countdown in seconds. Default 0. */
        @JvmField val countdown_limitation_sec: Long = settings.long("countdown_limitation_sec", 0L)
        /** Seconds left in the countdown; negative once it has run out. Default 0. */
        @JvmField val countdown_remaining_sec: Long = settings.long("countdown_remaining_sec", 0L)
        /** 1 for a coupon that can be used only once. Default 0. */
        @JvmField val consumable: Int = settings.int("consumable", 0)
        /** Whether the server counts the coupon as used. Default off. */
        @JvmField val used: Boolean = settings.flag("used", false)
        /** Whether only registered members may use the coupon. Default off. */
        @JvmField val registration_required: Boolean = settings.flag("registration_required", false)
        /** Background of the coupon's title (list) or cell (detail). Default white. */
        @JvmField val background_color: Int = settings.color("background_color", Color.WHITE)
        /** Color of the coupon's title. Default black. */
        @JvmField val title_color: Int = settings.color("title_color", Color.BLACK)
        /** Color of the use button and the countdown frame. Default #FF333333. */
        @JvmField val tint_color: Int = settings.color("tint_color", Color.parseColor("#FF333333"))
        /** Text color on [tint_color]. Default white. */
        @JvmField val tint_text_color: Int = settings.color("tint_text_color", Color.WHITE)
        /** Color of the detail's headings. Default #FF999999. */
        @JvmField val detail_title_color: Int = settings.color("detail_title_color", Color.parseColor("#FF999999"))
        /** Color of the detail's texts. Default #FF333333. */
        @JvmField val detail_text_color: Int = settings.color("detail_text_color", Color.parseColor("#FF333333"))
        /** When the coupon was used (ISO 8601), if the server knows. */
        @JvmField val action_use_time: YLISO8601Date? = settings.date("action_use_time")
        /** The server's time of the response (ISO 8601). */
        @JvmField val now_time: YLISO8601Date? = settings.date("now_time")
        /** Start of the coupon's term (ISO 8601): before it the coupon is shown but can't be used. */
        @JvmField val start_time: YLISO8601Date? = settings.date("start_time")
        /** End of the coupon's term (ISO 8601): from then on the coupon has ended. */
        @JvmField val end_time: YLISO8601Date? = settings.date("end_time")
        /** When the coupon is withdrawn (ISO 8601): from then on it is shown no more. */
        @JvmField val close_time: YLISO8601Date? = settings.date("close_time")
        /** Whether the expiry shows the time left rather than the end date. Default off. */
        @JvmField val expiration_remain: Boolean = settings.flag("expiration_remain", false)
    }

    /**
     * Display options of the coupons of a feed, as bit flags: 2 shows the use button, 4 the
     * favourite button, 64 the alternative use button style. Given by the feed's
     * `#!/coupon?style` categories, whose integer `_term`s are combined.
     */
    class CouponStyle(private val flags: Int) {

        fun has(flag: Int): Boolean = flag != 0 && (flags and flag) == flag

        companion object {
            @JvmStatic
            fun getStyleFromCategories(categories: List<YLCategory>): CouponStyle {
                var flags = 0
                categories.forEach { category ->
                    if (category.settingKey("coupon") == "style") {
                        flags = flags or (category._term.trim().toIntOrNull() ?: 0)
                    }
                }
                return CouponStyle(flags)
            }
        }
    }
}
