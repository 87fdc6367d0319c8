/*
 * Adds a solid-colored divider decoration to a RecyclerView, taking its orientation from the
 * layout manager when none is given, and can leave no gap after the last item.
 */
package li.yapp.sdk.view.binding

import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

@BindingAdapter(value = ["dividerColor", "dividerSize", "dividerOrientation", "areFooterDividersEnabled"], requireAll = false)
fun RecyclerView.setDivider(@ColorInt color: Int, size: Int, initialOrientation: Int?, areFooterDividersEnabled: Boolean?) {
    // Without a positive size no decoration is added; an unset dividerSize arrives here as 0.
    if (size <= 0) {
        return
    }
    // An explicit orientation wins, then a LinearLayoutManager's own orientation, and otherwise
    // vertical.
    val orientation = initialOrientation ?: (layoutManager as? LinearLayoutManager)?.orientation ?: DividerItemDecoration.VERTICAL
    val footerDividersEnabled = areFooterDividersEnabled ?: true

    addItemDecoration(object : DividerItemDecoration(context, orientation) {
        init {
            // The square size-by-size shape gives the divider its thickness in either orientation.
            setDrawable(GradientDrawable().apply {
                setColor(ColorStateList.valueOf(color))
                setSize(size, size)
            })
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val childAdapterPosition = getChildAdapterPosition(view)
            // With footer dividers off, the last adapter position (for example 4 of 5 items) gets
            // no offset.
            if (!footerDividersEnabled && childAdapterPosition == ((adapter?.itemCount) ?: 0) - 1) {
                outRect.setEmpty()
                return
            }
            with(parent) {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    })
}
