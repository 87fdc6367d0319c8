/*
 * Changes LinearSnapHelper's snapping only for lists that scroll horizontally: findSnapView()
 * picks the child whose start is nearest the padded start, and calculateDistanceToFinalSnap()
 * returns how far to scroll so that the child's start meets that edge. Vertical lists keep the
 * parent's centered snapping. One OrientationHelper is cached and rebuilt when a different layout
 * manager is passed.
 */
package li.yapp.sdk.helper

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Paging of the horizontal carousels: a scroll stops with the item nearest to the list's start
 * aligned at its start (LinearSnapHelper aligns centers).
 */
class YLLinearSnapHelper : LinearSnapHelper() {

    private var horizontalHelper: OrientationHelper? = null

    private fun horizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        horizontalHelper?.takeIf { it.layoutManager === layoutManager }
            ?: OrientationHelper.createHorizontalHelper(layoutManager).also { horizontalHelper = it }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        if (!layoutManager.canScrollHorizontally()) {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView)
        }
        val helper = horizontalHelper(layoutManager)
        // For example, a padding of 16 and a child starting at 200 give [184, 0], a scroll of 184
        // pixels forward; a negative value scrolls back.
        return intArrayOf(helper.getDecoratedStart(targetView) - helper.startAfterPadding, 0)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (!layoutManager.canScrollHorizontally()) {
            return super.findSnapView(layoutManager)
        }
        val helper = horizontalHelper(layoutManager)
        val start = helper.startAfterPadding
        // With no children this returns null, and no snap happens.
        return (0 until layoutManager.childCount)
            .mapNotNull { layoutManager.getChildAt(it) }
            .minByOrNull { abs(helper.getDecoratedStart(it) - start) }
    }
}
