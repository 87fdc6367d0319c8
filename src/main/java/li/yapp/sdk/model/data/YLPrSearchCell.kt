package li.yapp.sdk.model.data

import li.yapp.sdk.model.gson.YLLink

/**
 * A press release of the PR search as its cell shows it: a search result, or one opened before (the history).
 * A data class, so the result list compares cells by value; [callback] doesn't count.
 *
 * @property thumbnail the release's image URL, empty or null without one
 * @property url the link the release opens, null or empty (no href) without one
 */
data class YLPrSearchCell(
    val thumbnail: String?,
    val title: String,
    val url: YLLink?,
    val designConfig: DesignConfig
) {
    interface Callback {
        fun onCellClick(cell: YLPrSearchCell)
    }

    /** Told when the cell is tapped. */
    lateinit var callback: Callback

    /** The image the cell shows (and the list preloads). */
    val imageUrl: String?
        get() = thumbnail

    fun onClick() {
        callback.onCellClick(this)
    }

    /**
     * The cell's design: its height (pixels), the dimming factor with the text colour dimmed by it, and its
     * background, text and border colours.
     */
    data class DesignConfig(
        val height: Int,
        val dim: Float,
        val backgroundColor: Int,
        val textColor: Int,
        val dimmedTextColor: Int,
        val borderColor: Int
    )
}
