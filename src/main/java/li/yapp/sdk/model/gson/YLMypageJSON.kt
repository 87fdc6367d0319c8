package li.yapp.sdk.model.gson

import android.content.Context

/**
 * My page (two pages flipped in one tab):
 * `{"feed": {"id", "title", "category": [...], "entry": [{"content": {"_src": page URL}}, ...]}}`.
 * The layout is built only for exactly two entries.
 */
class YLMypageJSON {
    @JvmField var feed: Feed = Feed()

    class Feed : YLCommonFeed() {
        @JvmField var entry: List<Entry> = emptyList()

        /**
         * The `mypage` settings of the feed's categories, e.g.
         * `{"_scheme": "http://localhost/#!/mypage?mypage_blur_effect_style", "_term": "1"}`.
         */
        fun getParsedCategory(context: Context): ParsedCategory =
            ParsedCategory(YLCategorySettings(category, "mypage", context))
    }

    class Entry : YLEntry()

    class ParsedCategory internal constructor(settings: YLCategorySettings) {
        /**
         * Blur over the background image: 0 light, 1 medium, 2 dark. A negative value (the
         * default) shows no background.
         */
        @JvmField val mypage_blur_effect_style: Int = settings.int("mypage_blur_effect_style", -1)
    }
}
