package li.yapp.sdk.model.gson

/**
 * Atom link of a feed or an entry, as in `{"_href": "...", "_rel": "alternate", "_type":
 * "text/html", "_title": "..."}`. Missing attributes read as empty strings.
 *
 * A data class, so cells that hold a link compare it by value.
 */
data class YLLink(
    @JvmField var _href: String = "",
    @JvmField var _rel: String = "",
    @JvmField var _type: String = "",
    @JvmField var _title: String = ""
)
