/*
 * Carries the values for one divided cell that implements YLBioCell, adding a primary column width
 * fraction and publish text settings; onClick hands the link to an optional callback.
 */
package li.yapp.sdk.model.data

import android.view.Gravity
import android.view.View
import li.yapp.sdk.model.gson.YLLink

/**
 * Omitted publish fields default to empty text, start and vertically centered gravity, and
 * View.GONE visibility.
 */
data class YLBioPrDividedCell (
    override var widthFraction: Float,
    override val cellAppearance: YLBioCell.CellAppearance,
    override val border: YLBioCell.Border,
    val primaryColumnWidthFraction: Float,
    override val imageUrl:String,
    override val imageCornerRadius:Float,
    override val videoUrl: String,
    override val videoType: String,
    override val title: YLBioCell.Text,
    override val body: YLBioCell.Text,
    override val accessory: YLBioCell.Accessory,
    override val link: YLLink,
    val publish: String = "",
    val publishGravity: Int = Gravity.START or Gravity.CENTER_VERTICAL,
    val publishVisibility: Int = View.GONE
    ) : YLBioCell {

    /**
     * Stays null until assigned; while null, onClick does nothing.
     */
    var callback: YLBioDividedViewModelCallback? = null

    fun onClick() {
        // A null or empty href skips the redirect entirely.
        if (!this.link._href.isNullOrEmpty()) {
            callback?.redirect(link)
        }
    }

    interface YLBioDividedViewModelCallback : YLBioCallback {
        fun redirect(link: YLLink)
    }
    companion object {
        private val TAG: String = YLBioPrDividedCell::class.java.simpleName
    }
}
