/*
 * Adapts the bio adapter into a carousel whose cells are sized from the RecyclerView's measured
 * width, and which can loop. Until the RecyclerView has a non-zero width and height, it reports no
 * items. A one-shot global-layout listener added at attach then calls notifyDataSetChanged once
 * measurement is done. In loop mode, getItem maps every position back onto the real list by
 * modulo, and getRealItemCount gives the unwrapped size.
 */
package li.yapp.sdk.view.adapter.bio

import android.content.Context
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.MainThread
import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.model.data.YLBioCell
import li.yapp.sdk.view.viewholder.bio.YLBioViewHolder

@UiThread
@MainThread
class YLBioCarouselAdapter constructor(
    context: Context,
    val isLoop: Boolean,
    var alignment: Int
): YLBioAdapter(context) {
    companion object {
        private val TAG = YLBioCarouselAdapter::class.java.simpleName
    }

    override fun getItemCount(): Int {
        val container = weakRecyclerView.get() ?: return 0
        // Reporting zero until the container is measured means no cell is bound before its width,
        // a fraction of the container's, can be computed.
        if (container.width == 0 || container.height == 0) return 0
        return if (isLoop && super.getItemCount() > 0) {
            // A looping carousel with items reports Int.MAX_VALUE items, and getItem wraps each position onto
            // the real list.
            Integer.MAX_VALUE
        } else {
            super.getItemCount()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // If the view is already measured, no listener is needed, since getItemCount already
        // reports items.
        if (recyclerView.width == 0 || recyclerView.height == 0) {
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (recyclerView.width > 0 && recyclerView.height > 0) {
                        // The listener removes itself on the first measured layout, so the refresh
                        // happens only once.
                        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        notifyDataSetChanged()
                    }
                }
            })
        }
    }

    override fun getItem(position: Int): YLBioCell {
        // Wraps positions onto the real list; for example, with 5 real items, position 12 maps to
        // item 2.
        return super.getItem(position % getRealItemCount())
    }

    override fun onBindViewHolder(holder: YLBioViewHolder, position: Int) {
        val item = getItem(position)

        weakRecyclerView.get()?.also { recyclerView ->
            val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (recyclerView.width > 0 && recyclerView.height > 0) {
                        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        holder.itemView.run {
                            val layoutParams = this.layoutParams
                            if (layoutParams != null) {
                                // Width is the cell's fraction of the RecyclerView width, so 0.5
                                // of 1080 px gives 540; height fills the carousel.
                                layoutParams.width = (item.widthFraction * recyclerView.width).toInt()
                                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                                this.layoutParams = layoutParams
                            } else {
                                this.layoutParams = RecyclerView.LayoutParams((item.widthFraction * recyclerView.width).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
                            }
                        }
                    }
                }
            }

            // When already measured, the sizing runs at once; otherwise it waits for the first
            // sized layout and then unregisters itself.
            if (recyclerView.width > 0 && recyclerView.height > 0) {
                globalLayoutListener.onGlobalLayout()
            } else {
                recyclerView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            }
        }
        // The base onBindViewHolder is not called, so no flexbox params are set and the holder
        // gets this adapter's alignment instead.
        holder.setData(item, alignment)
    }

    /**
     * The size of the underlying list, ignoring both the loop and the measurement check in
     * getItemCount.
     */
    fun getRealItemCount(): Int = super.getItemCount()
}
