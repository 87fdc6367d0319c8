/*
 * Keeps the entries behind a BaseAdapter: the count and items come from this list, and each item's
 * id is its position. setListItems replaces the list but does not notify the view, so callers must
 * call notifyDataSetChanged themselves.
 */
package li.yapp.sdk.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.widget.BaseAdapter

/**
 * Base of the list adapters over a feed's entries; subclasses make the rows.
 */
abstract class YLGsonFeedAdapter<T>(activity: Activity) : BaseAdapter() {

    val inflater: LayoutInflater = LayoutInflater.from(activity)

    private var items: List<T> = emptyList()

    val listItems: List<T>
        get() = items

    fun setListItems(items: List<T>) {
        this.items = items
    }

    override fun getCount(): Int = listItems.size

    /**
     * getOrNull gives null for a position outside the list instead of throwing.
     */
    override fun getItem(position: Int): Any? = listItems.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()
}
