package li.yapp.sdk.model.gson.fragmented

import android.content.Context
import li.yapp.sdk.model.gson.YLCategorySettings
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLCommonFeed
import li.yapp.sdk.model.gson.YLLink

/**
 * A custom (web page) tab:
 * `{"feed": {"id", "title", "link": [page to show, ...], "exceptionLink": [YLLink...],
 * "overridableHttpHeaderField": {"<host>": ["<header field>", ...]}, "category": [...],
 * "contributor": [{"name": "<form fields>", "uri": "<page>"}], "entry": [{"title": "<URL pattern,
 * * as wildcard>", "content": "<CSS to insert>"}]}}`.
 *
 * URLs starting with an `exceptionLink` href are left to the system; the headers listed for a host
 * may be overridden by the page's script.
 */
class YLCustomDetailJSON {
    @JvmField var feed: Feed = Feed()

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()
        @JvmField var exceptionLink: List<YLLink> = emptyList()
        @JvmField var overridableHttpHeaderField: Map<String, @JvmSuppressWildcards List<String>> = emptyMap()

        /**
         * The `custom` settings of the feed's categories, e.g.
         * `{"_scheme": "http://localhost/#!/custom?canGoBack", "_term": "0"}`.
         */
        fun getParsedCategory(context: Context): ParsedCategory =
            ParsedCategory(YLCategorySettings(category, "custom", context))
    }

    /**
     * A style sheet for the pages whose URL matches [title]; [content] is the CSS itself.
     */
    class Entry : YLCommonEntry() {
        @JvmField var content: String = ""
    }

    class ParsedCategory internal constructor(settings: YLCategorySettings) {
        /** Off renders the web view in software. On by default. */
        @JvmField val needsHardwareAcceleration: Boolean = settings.flag("needsHardwareAcceleration", true)
        /** Whether the page reloads when the tab is shown again. On by default. */
        @JvmField val isAutoReloading: Boolean = settings.flag("isAutoReloading", true)
        /** Whether the back key goes back in the page history. On by default. */
        @JvmField val canGoBack: Boolean = settings.flag("canGoBack", true)
    }
}
