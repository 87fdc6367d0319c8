/*
 * Groups series cells with an optional title and the feed id.
 */
package li.yapp.sdk.model.data

data class YLBookSeriesData(
    val cells : List<YLBookSeriesCell>,
    val title: String?,
    val feedId: String
)
