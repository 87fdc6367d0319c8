package li.yapp.sdk.model.gson

/**
 * Atom category: `{"_scheme": "...", "_term": "..."}`.
 *
 * Categories carry settings. A setting category has a `_scheme` whose URI fragment is
 * `!/<group>?<key>` and holds the value in `_term`, for example
 * `{"_scheme": "http://localhost/#!/appearance?tabbar-background-color", "_term": "#FF333333"}`.
 * Everything before `#` is ignored. The tab bar's app-wide `appearance` settings are read this way
 * by YLApplication, and each `getParsedCategory` reads its own group through [settings].
 * Categories without such a fragment are plain categories, read by their `_term` alone (for
 * example the notification types "push" or "pull").
 */
class YLCategory {
    @JvmField var _scheme: String = ""
    @JvmField var _term: String = ""

    /**
     * The key of this category when it is a setting of [group], or null. For `#!/coupon?used`
     * and group "coupon" this is "used".
     */
    internal fun settingKey(group: String): String? {
        val fragment = _scheme.substringAfter('#', "")
        val prefix = "!/$group?"
        return if (fragment.startsWith(prefix)) fragment.substring(prefix.length) else null
    }

    internal companion object {
        /**
         * The settings of [group] found in [categories], key to `_term`. A later category with the
         * same key replaces an earlier one.
         */
        fun settings(categories: List<YLCategory>?, group: String): Map<String, String> {
            val result = LinkedHashMap<String, String>()
            categories?.forEach { category ->
                category.settingKey(group)?.let { key -> result[key] = category._term }
            }
            return result
        }
    }
}
