/*
 * Describes a paged book through its page count, binding direction, per-page bitmap loading and an
 * optional recommended book.
 */
package li.yapp.sdk.model.data

import android.content.Context
import android.graphics.Bitmap
import li.yapp.sdk.model.gson.YLLink

interface YLBookPagesData {
    val id: String
    val title: String
    val pageCount: Int
    val bindingDirection: BindingDirection
    val buyButtonLabel: String
    val recommendBook: RecommendBook?

    suspend fun getPageBitmap(context: Context, position: Int): Bitmap?

    enum class BindingDirection { Left, Right }

    /**
     * A value grouping the title, image address and link of one recommended book.
     */
    data class RecommendBook(
            val title: String,
            val imageUrl: String,
            val link: YLLink)
}
