/*
 * Builds one row of a search-filter option list from a candidate parameter (child) and the current
 * selection (selectItem). It derives the row's label, image, image visibility and check-mark
 * visibility from them, branching on the concrete QueryParamInfo subtype. A tap only passes child
 * to the Callback, and the cell never changes selectItem itself. Set noSelectLabel before reading
 * the name, because some label fallbacks use it.
 */
package li.yapp.sdk.model.data

import android.view.View
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo

data class YLEcConnectSearchSelectCell(
    val selectItem: QueryParamInfo.BaseParam?,
    val child: QueryParamInfo.BaseParam,
    val callback: Callback
) {

    interface Callback {
        fun changeParam(item: QueryParamInfo.BaseParam)
    }

    /**
     * Empty until assigned. Color, Size and Price children with an empty label show this text
     * instead, so a Color child with label "" reads as noSelectLabel.
     */
    var noSelectLabel: String = ""

    /**
     * Sort, Sale and Stock return their own label even when it is empty. Any other subtype yields
     * "".
     */
    fun getChildName(): String {
        return when (child) {
            is QueryParamInfo.Sort -> child.label
            is QueryParamInfo.Color -> if (child.label.isEmpty()) noSelectLabel else child.label
            is QueryParamInfo.Size -> if (child.label.isEmpty()) noSelectLabel else child.label
            is QueryParamInfo.Price -> if (child.label.isEmpty()) noSelectLabel else child.label
            is QueryParamInfo.Sale -> child.label
            is QueryParamInfo.Stock -> child.label
            else -> ""
        }
    }

    /**
     * Sort children and unknown subtypes have no image, so their image view ends up GONE.
     */
    fun getChildImage(): String {
        return when (child) {
            is QueryParamInfo.Sort -> ""
            is QueryParamInfo.Color -> child.icon
            is QueryParamInfo.Size -> child.icon
            is QueryParamInfo.Price -> child.icon
            is QueryParamInfo.Sale -> child.icon
            is QueryParamInfo.Stock -> child.icon
            else -> ""
        }
    }

    fun getChildImageVisibility(): Int {
        return if (getChildImage().isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    // The icon is shown when this child matches the currently selected item
    // (or, with nothing selected, when the child is the "no selection" entry).
    fun getChildIconVisibility(): Int {
        return when (child) {
            is QueryParamInfo.Sort -> {
                // The safe cast turns a selection of a different subtype into null. For Sort a
                // null selection hides the check, because Sort has no default entry.
                val selectItem = selectItem as? QueryParamInfo.Sort
                val child = child as QueryParamInfo.Sort
                // Both the sort key and the order must match, so the same item with a different
                // order stays GONE.
                if (selectItem != null && child.value.item == selectItem.value.item &&
                    child.value.order == selectItem.value.order) View.VISIBLE else View.GONE
            }
            is QueryParamInfo.Color -> {
                val selectItem = selectItem as? QueryParamInfo.Color
                val child = child as QueryParamInfo.Color
                // With a selection, the colorIds must be equal. With none, the entry whose colorId
                // is empty counts as the default and gets the check.
                if (if (selectItem != null) {
                       (child.value.colorId == selectItem.value.colorId) || ((selectItem.value.colorId.isEmpty()) && (child.value.colorId.isEmpty()) )
                    } else child.value.colorId.isEmpty())
                    View.VISIBLE else View.GONE
            }
            is QueryParamInfo.Size -> {
                val selectItem = selectItem as? QueryParamInfo.Size
                val child = child as QueryParamInfo.Size
                // Same rule as Color, applied to sizeId.
                if (if (selectItem != null) {
                       (child.value.sizeId == selectItem.value.sizeId) || ((selectItem.value.sizeId.isEmpty()) && (child.value.sizeId.isEmpty()) )
                    } else child.value.sizeId.isEmpty())
                    View.VISIBLE else View.GONE
            }
            is QueryParamInfo.Price -> {
                val selectItem = selectItem as? QueryParamInfo.Price
                val child = child as QueryParamInfo.Price
                // Both bounds must equal the selection's. With nothing selected, the entry whose
                // max is 0L is marked as the default.
                if (if (selectItem != null) {
                        (child.value.min == selectItem.value.min) && (child.value.max == selectItem.value.max)
                    } else child.value.max == 0L) View.VISIBLE else View.GONE
            }
            is QueryParamInfo.Sale -> {
                val selectItem = selectItem as? QueryParamInfo.Sale
                val child = child as QueryParamInfo.Sale
                if (if (selectItem != null) {
                        // With nothing selected, the entry with sale == false is the one checked.
                        child.value.sale == selectItem.value.sale
                    } else !child.value.sale) View.VISIBLE else View.GONE
            }
            is QueryParamInfo.Stock -> {
                val selectItem = selectItem as? QueryParamInfo.Stock
                val child = child as QueryParamInfo.Stock
                if (if (selectItem != null) {
                       // Same as Sale: with no selection, the inStock == false entry is checked.
                       child.value.inStock == selectItem.value.inStock
                    } else !child.value.inStock) View.VISIBLE else View.GONE
            }
            else -> View.GONE
        }
    }

    fun onClickItem() {
        // Moving the check needs the owner to rebuild the cells with a new selectItem, since
        // selectItem is immutable here.
        callback.changeParam(child)
    }
}
