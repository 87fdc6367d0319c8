/*
 * Groups a bio's title, id, brightness and its list of YLBioCell entries.
 */
package li.yapp.sdk.model.data

data class YLBioData(val title: String,
                     val id: String,
                     val brightness: Int,
                     val cells: List<YLBioCell>)
