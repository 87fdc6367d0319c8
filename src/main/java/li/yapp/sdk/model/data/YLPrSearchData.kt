package li.yapp.sdk.model.data

/**
 * A PR search result: the result feed's title and id, and a cell per press release found.
 */
data class YLPrSearchData(
    val title: String,
    val id: String,
    val cells: List<YLPrSearchCell>
)
