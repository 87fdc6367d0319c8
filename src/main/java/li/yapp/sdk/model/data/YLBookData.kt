/*
 * Immutable holder of a book's id, title, request URL and market URL.
 */
package li.yapp.sdk.model.data

data class YLBookData(
    val id: String,
    val title: String,
    val requestUrl: String,
    val marketUrl: String
)
