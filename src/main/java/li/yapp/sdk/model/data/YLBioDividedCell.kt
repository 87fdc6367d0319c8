/*
 * Holds the display data for a divided bio cell, including the primary column's width as a
 * fraction, and hands clicks on it to an optional callback that redirects to the cell's link.
 */
package li.yapp.sdk.model.data

import li.yapp.sdk.model.data.YLBioCell.Accessory
import li.yapp.sdk.model.data.YLBioCell.Border
import li.yapp.sdk.model.data.YLBioCell.CellAppearance
import li.yapp.sdk.model.data.YLBioCell.Text
import li.yapp.sdk.model.gson.YLLink

data class YLBioDividedCell(
    override var widthFraction: Float,
    override val cellAppearance: CellAppearance,
    override val border: Border,
    val primaryColumnWidthFraction: Float,
    override val imageUrl: String,
    override val imageCornerRadius: Float,
    override val videoUrl: String,
    override val videoType: String,
    override val title: Text,
    override val body: Text,
    override val accessory: Accessory,
    override val link: YLLink
): YLBioCell {

    companion object {
        /**
         * JvmField exposes TAG to Java as a plain static field instead of a getter on the
         * companion.
         */
        @JvmField
        val TAG: String = YLBioDividedCell::class.java.simpleName
    }

    interface YLBioDividedViewModelCallback: YLBioCallback {
        fun redirect(link: YLLink)
    }

    /**
     * Stays null until the owner assigns it, and while it is null clicks do nothing.
     */
    var callback: YLBioDividedViewModelCallback? = null

    // Redirects only when the link has a target
    fun onClick() {
        // A null _href and an empty _href both count as having no target.
        if (!link._href.isNullOrEmpty()) {
            callback?.redirect(link)
        }
    }

}
