package li.yapp.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager

/**
 * A view pager whose paging by drag can be turned off (while a page is zoomed, a drag moves the page instead), and
 * which knows the view of each position: when another page is selected, the zoomed pages are shown fitted again.
 */
class YLViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var pagingEnabled = true
    private val pageViews = SparseArray<View>()

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                for (i in 0 until pageViews.size()) {
                    if (pageViews.keyAt(i) != position) {
                        resetZoom(pageViews.valueAt(i))
                    }
                }
            }
        })
    }

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    /** The view the adapter made for position. */
    fun setObjectForPosition(view: View, position: Int) {
        pageViews.put(position, view)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onTouchEvent(ev)

    private fun resetZoom(view: View) {
        when (view) {
            is YLImageViewTouch -> view.resetZoom()
            is ViewGroup -> for (i in 0 until view.childCount) resetZoom(view.getChildAt(i))
        }
    }
}
