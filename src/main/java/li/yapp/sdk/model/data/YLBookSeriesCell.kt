/*
 * Holds one entry of a book series: a title, an image address and a link.
 */
package li.yapp.sdk.model.data

import li.yapp.sdk.model.gson.YLLink

data class YLBookSeriesCell(
        val title : String,
        val imageUrl : String,
        val link : YLLink
)
