package li.yapp.sdk.view.custom

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import li.yapp.sdk.R
import kotlin.math.min

/**
 * The input of a bio search bar. Its drop-down is the search history: it opens as soon as the field
 * gets the focus, before anything is typed, and lists the entries that start with what is typed.
 */
class YLSearchBarAutoCompleteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.autoCompleteTextViewStyle
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    /** Height of one history row (layout cell_bio_search_bar_history). */
    val cellHeight: Int = resources.getDimensionPixelSize(R.dimen.bio_search_bar_history_cell_height)

    /**
     * Height of the drop-down with the whole history. When typing leaves fewer rows, the drop-down
     * shrinks to them.
     */
    var defaultDropDownHeight: Int = 0

    override fun enoughToFilter(): Boolean = true

    override fun onFilterComplete(count: Int) {
        if (defaultDropDownHeight > 0 && count > 0) {
            dropDownHeight = min(defaultDropDownHeight, count * cellHeight)
        }
        super.onFilterComplete(count)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused && adapter != null && windowVisibility == VISIBLE) {
            performFiltering(text, 0)
        }
    }
}
