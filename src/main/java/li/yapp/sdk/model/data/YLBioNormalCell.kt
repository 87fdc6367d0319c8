/*
 * Holds the display data for a normal bio cell, including background image options and a body
 * visibility that defaults to visible, and on click hands the cell's link to a callback when the
 * link has an href.
 */
package li.yapp.sdk.model.data

import android.view.View
import li.yapp.sdk.model.gson.YLLink

/**
 * ノーマルセルのViewModel
 *
 */
data class YLBioNormalCell(

    /** some props are implemented in YLBioCell interface */
    override var widthFraction: Float,

    override val cellAppearance: YLBioCell.CellAppearance,

    override val border: YLBioCell.Border,

    /** viewmodels specific props */

    val backgroundImageUrl: String,

    val repeatBackgroundImage: Boolean,

    val backgroundImageHeightFitContent: Boolean,

    /** props below are implemented in YLBioCell interface */

    override val imageUrl: String,

    override val imageCornerRadius: Float,

    override val videoUrl: String,

    override val videoType: String,

    override val title: YLBioCell.Text,

    override val body: YLBioCell.Text,

    override val accessory: YLBioCell.Accessory,

    override val link: YLLink,

    val bodyContainerVisibility: Int = View.VISIBLE

): YLBioCell {
    companion object {
        @JvmField
        val TAG: String = YLBioNormalCell::class.java.simpleName
    }


    /**
     * Stays null until a caller assigns it, and while null a click does nothing; declared in the
     * body, it is left out of data class equality and copies.
     */
    var callback: YLBioNormalViewModelCallback? = null

    interface YLBioNormalViewModelCallback : YLBioCallback {
        fun redirect(link: YLLink)
    }

    fun onClick() {
        // A null or empty href means no redirect happens.
        if (link._href.isNullOrEmpty()) {
            return
        }
        callback?.redirect(link)
    }
}
