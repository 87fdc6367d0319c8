/*
 * Draws one oval dot per pager page in a centred horizontal row and colours the current page's
 * dot. setViewPager moves the page listener from any earlier pager to the new one and rebuilds the
 * dots. After that, page selections recolour the dots, and adapter changes reach createDots
 * through dataSetObserver, which the caller must register. Without a pager or adapter the row is
 * empty.
 */
package li.yapp.sdk.view.custom

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * A row of dots, one per page of a ViewPager, the current page's dot dark. Register
 * [dataSetObserver] with the pager's adapter so the dots follow its page count.
 */
class YLCircleIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var viewPager: ViewPager? = null

    /**
     * Six and four density-independent pixels, converted to pixels and truncated. At density 2.0 a
     * dot is 12 px wide with 8 px margins on each side, so neighbouring dots sit 16 px apart.
     */
    private val dotSize = (6 * resources.displayMetrics.density).toInt()
    private val dotMargin = (4 * resources.displayMetrics.density).toInt()

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            selectDot(position)
        }
    }

    val dataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            createDots()
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setViewPager(viewPager: ViewPager) {
        // Unhooks the previous pager first, so a replaced pager no longer recolours these dots.
        this.viewPager?.removeOnPageChangeListener(pageChangeListener)
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(pageChangeListener)
        createDots()
    }

    private fun createDots() {
        removeAllViews()
        // No pager or no adapter counts as zero pages: every dot is removed and none is added.
        val count = viewPager?.adapter?.count ?: 0
        for (i in 0 until count) {
            addView(View(context).also {
                it.background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
            }, LayoutParams(dotSize, dotSize).apply { setMargins(dotMargin, 0, dotMargin, 0) })
        }
        // Each rebuild marks the pager's current page again, since the new dots have no colour set
        // yet.
        selectDot(viewPager?.currentItem ?: 0)
    }

    private fun selectDot(position: Int) {
        // A position past the last dot leaves every dot light. Only children whose background is a
        // GradientDrawable are touched.
        for (i in 0 until childCount) {
            (getChildAt(i).background as? GradientDrawable)?.setColor(
                if (i == position) Color.parseColor("#555555") else Color.parseColor("#CCCCCC"))
        }
    }
}
