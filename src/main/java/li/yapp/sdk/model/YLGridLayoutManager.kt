package li.yapp.sdk.model

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid of the product list: spanCount columns, rows laid out top to bottom.
 */
class YLGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount)
