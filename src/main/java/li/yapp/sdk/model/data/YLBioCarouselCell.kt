package li.yapp.sdk.model.data

import io.reactivex.disposables.Disposable
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.view.adapter.bio.YLBioCarouselAdapter

/**
 * A horizontally scrolling row of bio cells (`cell_type` "horizontal-scroll").
 *
 * @property verticalAlignment Gravity of the child cells in the row's height (top, center or bottom).
 * @property cells             The child cells, each as wide as its widthFraction of the carousel.
 * @property isLoop            Whether the row wraps around: its adapter then repeats the cells endlessly.
 * @property isPaging          Whether a fling stops with a cell at the row's start.
 * @property autoScrollTimeIntervalSeconds Seconds between two automatic scrolls.
 */
data class YLBioCarouselCell(
    override var widthFraction: Float,
    val verticalAlignment: Int,
    override val cellAppearance: YLBioCell.CellAppearance,
    val backgroundImageUrl: String,
    val backgroundImageLoop: Boolean,
    val cells: List<YLBioCell>,
    val isLoop: Boolean,
    val isPaging: Boolean,
    private val autoScroll: Boolean,
    private val autoScrollTimeIntervalSeconds: Int
) : YLBioCell {

    override val title: YLBioCell.Text? = null
    override val body: YLBioCell.Text? = null
    override val accessory: YLBioCell.Accessory? = null
    override val imageUrl: String = ""
    override val imageCornerRadius: Float = 0f
    override val link: YLLink = YLLink()
    override val border: YLBioCell.Border = YLBioCell.Border()
    override val videoUrl: String = ""
    override val videoType: String = ""

    /**
     * The row scrolls by itself only when auto scroll is on and its interval is at least one second.
     */
    val isAutoScroll: Boolean
        get() = autoScroll && autoScrollTimeIntervalSeconds > 0

    /** Seconds between two automatic scrolls. */
    val autoScrollTimeInterval: Long
        get() = autoScrollTimeIntervalSeconds.toLong()

    /**
     * The adapter of the row, kept with the cell so that binding the same cell again keeps its
     * scroll position. Not part of equals.
     */
    var adapter: YLBioCarouselAdapter? = null

    /** The running auto scroll timer, if any. Not part of equals. */
    var autoScrollDisposable: Disposable? = null

    /**
     * Taps on the child cells go to this callback: setting it hands it to each child cell whose own
     * callback type it implements.
     */
    var callback: YLBioCarouselViewModelCallback? = null
        set(value) {
            field = value
            cells.forEach { cell ->
                when (cell) {
                    is YLBioNormalCell -> cell.callback = value as? YLBioNormalCell.YLBioNormalViewModelCallback
                    is YLBioDividedCell -> cell.callback = value as? YLBioDividedCell.YLBioDividedViewModelCallback
                    is YLBioPrDividedCell -> cell.callback = value as? YLBioPrDividedCell.YLBioDividedViewModelCallback
                    is YLBioSearchBarCell -> cell.callback = value as? YLBioSearchBarCell.YLBioSearchBarViewModelCallback
                    is YLBioCarouselCell -> cell.callback = value
                }
            }
        }

    interface YLBioCarouselViewModelCallback : YLBioCallback {
        fun redirect(link: YLLink)
    }

    /**
     * Stops the auto scroll timer.
     */
    fun dispose() {
        autoScrollDisposable?.dispose()
        autoScrollDisposable = null
    }

    companion object {
        @JvmField
        val TAG: String = YLBioCarouselCell::class.java.simpleName
    }
}
