package li.yapp.sdk.model.gson

import java.util.Date

/**
 * Attributes shared by every Atom entry of the API:
 * `{"id", "title", "summary", "updated", "link": [YLLink], "category": [YLCategory]}`.
 * `updated` is an ISO 8601 date. What `content` holds differs between feeds, so it is declared by
 * the subclasses ([YLEntry] for `{"_src", "_type"}` content).
 */
open class YLCommonEntry {
    @JvmField var id: String = ""
    @JvmField var title: String = ""
    @JvmField var summary: String = ""
    @JvmField var updated: Date? = null
    @JvmField var link: List<YLLink> = emptyList()
    @JvmField var category: List<YLCategory> = emptyList()

    /**
     * The link the entry opens: the first link whose `_rel` is "alternate" or empty (Atom's
     * default) and whose `_type` is not an image type. An empty link when there is none.
     */
    val urlYLLink: YLLink
        get() = link.firstOrNull { (it._rel.isEmpty() || it._rel == "alternate") && !isImageType(it._type) }
            ?: YLLink()

    /**
     * The first link whose `_type` is an image type (`image/...`), or null.
     */
    fun findImageLink(): YLLink? = link.firstOrNull { isImageType(it._type) }

    protected fun isImageType(type: String): Boolean = type.startsWith("image/")
}
