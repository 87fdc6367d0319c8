package li.yapp.sdk.model.gson

/**
 * Attributes shared by every Atom feed of the API:
 * `{"id", "title", "link": [YLLink], "category": [YLCategory], "contributor": [YLContributor]}`.
 * The subclasses add their `entry` list and feed-specific members.
 */
open class YLCommonFeed {
    @JvmField var id: String = ""
    @JvmField var title: String = ""
    @JvmField var link: List<YLLink> = emptyList()
    @JvmField var category: List<YLCategory> = emptyList()
    @JvmField var contributor: List<YLContributor> = emptyList()
}
