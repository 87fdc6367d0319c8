package li.yapp.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import kotlin.math.roundToInt
import li.yapp.sdk.delegate.YLHorizontalScrollViewDelegate

/**
 * A horizontal scroll view that can page: with a page width set by [enablePaging], a drag or fling ends on a whole
 * page (page n at scroll position n * page width) and the [delegate] hears of the new page.
 */
class YLHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    var delegate: YLHorizontalScrollViewDelegate? = null

    private var pageWidth = 0f
    private var currentPage = 0
    private var flung = false

    /** Pages by pageWidth pixels; 0 turns paging off. */
    fun enablePaging(pageWidth: Float) {
        this.pageWidth = pageWidth
    }

    /** Scrolls to page (clamped to the pages there are), without telling the delegate. */
    fun scrollToPage(page: Int) {
        if (pageWidth <= 0f) return
        currentPage = page.coerceIn(0, lastPage())
        smoothScrollTo((currentPage * pageWidth).roundToInt(), 0)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        flung = false
        val handled = super.onTouchEvent(ev)
        val ended = ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL
        if (pageWidth > 0f && ended && !flung) {
            settle((scrollX / pageWidth).roundToInt())
        }
        return handled
    }

    override fun fling(velocityX: Int) {
        if (pageWidth <= 0f) {
            super.fling(velocityX)
            return
        }
        flung = true
        // a fling goes on to the next page in its direction
        val page = (scrollX / pageWidth).toInt()
        settle(if (velocityX > 0) page + 1 else page)
    }

    private fun settle(page: Int) {
        val previous = currentPage
        scrollToPage(page)
        if (currentPage != previous) {
            delegate?.onHorizontalScrollPageChanged(currentPage)
        }
    }

    private fun lastPage(): Int {
        val content = getChildAt(0) ?: return 0
        return maxOf(0, ((content.width - width) / pageWidth).roundToInt())
    }
}
