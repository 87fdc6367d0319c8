package li.yapp.sdk.model.gson

/**
 * Atom entry whose content is a resource: `"content": {"_src": "...", "_type": "image/png"}` on top
 * of the attributes of [YLCommonEntry].
 */
open class YLEntry : YLCommonEntry() {
    @JvmField var content: Content = Content()

    /**
     * `content._src` when the content is an image (its `_type` is empty or `image/...`), otherwise
     * an empty string.
     */
    val contentImageUrl: String
        get() = content.let { if (it._type.isEmpty() || isImageType(it._type)) it._src else "" }

    /**
     * A resource reference: `{"_src": "...", "_type": "..."}`.
     */
    class Content {
        @JvmField var _src: String = ""
        @JvmField var _type: String = ""
    }
}
