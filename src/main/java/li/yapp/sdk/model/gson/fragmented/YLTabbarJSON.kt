package li.yapp.sdk.model.gson.fragmented

import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.util.YLGsonUtil

/**
 * The tab bar (`api/tabbar`): the app's tabs and app-wide settings.
 *
 * `{"feed": {"id", "title", "link": [welcome pages...], "category": [appearance settings...],
 * "contributor": [...], "entry": [tab...]}}`, each tab `{"id", "title", "link": [content link],
 * "category": [...], "content": {"_src": icon}}`.
 *
 * Every feed category must be a setting (`_scheme` with a `#!/...` fragment); the `appearance`
 * ones (`#!/appearance?<key>`, value in `_term`) become YLApplication's configs. A tab with the
 * category `#!/tabbar?more` = "1" is listed under More; one with `#!/tabbar?right_button` = "1" is
 * the navigation bar's right button.
 */
class YLTabbarJSON {
    @JvmField var feed: Feed = Feed()

    /**
     * The first tab marked as the navigation bar's right button, or null.
     */
    val firstRightButtonEntry: Entry?
        get() = feed.entry.firstOrNull { entry ->
            entry.category.any { it.settingKey("tabbar") == "right_button" && it._term == "1" }
        }

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()

        /**
         * Whether [feed] lays out the app differently from this one: true when its tabs, links or
         * categories differ in any attribute. The feed's id and title take no part.
         */
        fun updateComparison(feed: Feed): Boolean {
            val gson = YLGsonUtil.gson()
            return gson.toJson(entry) != gson.toJson(feed.entry) ||
                gson.toJson(link) != gson.toJson(feed.link) ||
                gson.toJson(category) != gson.toJson(feed.category)
        }
    }

    class Entry : YLEntry() {
        /**
         * The href of the tab's link (see urlYLLink); empty when it has none.
         */
        val urlLink: String
            get() = urlYLLink._href
    }
}
