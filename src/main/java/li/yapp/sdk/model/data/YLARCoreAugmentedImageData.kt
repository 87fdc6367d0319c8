package li.yapp.sdk.model.data

/**
 * The AR screen's document: its id, its screen name for analytics (null: none is sent) and its contents.
 */
data class YLARCoreAugmentedImageData(
    val id: String,
    val screenName: String?,
    val contents: List<YLARCoreAugmentedImageContent>
)
