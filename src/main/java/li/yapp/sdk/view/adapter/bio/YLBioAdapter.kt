/*
 * Feeds YLBioCell items to a RecyclerView through ListAdapter diffing. It also acts as Glide's
 * preload model and size provider, so images for upcoming rows can be fetched early. Each bound
 * row gets FlexboxLayoutManager params whose flex basis is the cell's widthFraction. Each holder
 * is given the RecyclerView captured in onAttachedToRecyclerView and releases it when recycled.
 * The view is held weakly in weakRecyclerView, which subclasses also read.
 */
package li.yapp.sdk.view.adapter.bio

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.google.android.flexbox.FlexboxLayoutManager
import java.lang.ref.WeakReference
import li.yapp.sdk.model.data.YLBioCell
import li.yapp.sdk.model.data.YLBioNormalCell
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLBioUtil
import li.yapp.sdk.util.YLImageUtil
import li.yapp.sdk.view.viewholder.bio.YLBioViewHolder

/**
 * YLBioViewHolder のためのアダプター
 *
 * Glide の RecyclerViewPreloader 向けのプロバイダーも実装している
 *
 */
open class YLBioAdapter @UiThread constructor(val context: Context)
    : ListAdapter<YLBioCell, YLBioViewHolder>(DiffCallback), ListPreloader.PreloadModelProvider<String>, ListPreloader.PreloadSizeProvider<String> {
    companion object {
        private val TAG = YLBioAdapter::class.java.simpleName
    }

    object DiffCallback : DiffUtil.ItemCallback<YLBioCell>() {
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: YLBioCell, newItem: YLBioCell): Boolean {
            return oldItem == newItem
        }

        /**
         * Cells with equal titles count as the same item, so two cells sharing a title are diffed
         * as one item that changed; contents compare with the cell's equals.
         */
        override fun areItemsTheSame(oldItem: YLBioCell, newItem: YLBioCell): Boolean {
            return oldItem.title == newItem.title
        }
    }

    /**
     * Weak so the adapter does not keep a detached RecyclerView alive; get() returns null before
     * attachment or after collection.
     */
    var weakRecyclerView = WeakReference<RecyclerView>(null)

    @UiThread
    override fun getItemViewType(position: Int): Int {
        return YLBioUtil.getItemViewType(getItem(position))
    }

    @UiThread
    override fun getPreloadItems(position: Int): List<String> {
        val cell = getItem(position)
        // A normal cell falls back to backgroundImageUrl only when imageUrl is empty; for example,
        // imageUrl "" and backgroundImageUrl "b.png" preload "b.png". Other cells use imageUrl
        // alone.
        val url = (if (cell is YLBioNormalCell) {
            cell.imageUrl.takeIf { it.isNotEmpty() } ?: cell.backgroundImageUrl
        } else {
            cell.imageUrl
        })?.takeIf { it.isNotEmpty() }

        return if (url != null) {
            listOf(url)
        } else {
            emptyList()
        }
    }

    @UiThread
    override fun getPreloadRequestBuilder(imageUrl: String): RequestBuilder<*> {
        return YLGlideSupport.with(context).getRequest(imageUrl, null, false, false, Int.MIN_VALUE)
    }

    @UiThread
    override fun getPreloadSize(imageUrl: String, adapterPosition: Int, perItemPosition: Int): IntArray? {
        // The size is parsed from the URL itself; null is returned when none can be parsed.
        val size = YLImageUtil.parseImageUrlToSize(context, imageUrl)
        return if (size != null) {
            intArrayOf(size.width, size.height)
        } else {
            null
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        weakRecyclerView = WeakReference(recyclerView)
    }

    @UiThread
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YLBioViewHolder {
        return YLBioViewHolder(context, viewType)
    }

    @UiThread
    override fun onBindViewHolder(holder: YLBioViewHolder, position: Int) {
        val item = getItem(position)
        // Set on every bind and cleared in onViewRecycled, so a holder in the recycled pool does
        // not reference the view.
        holder.recyclerView = weakRecyclerView.get()
        holder.itemView.run {
            // The params are rebuilt on each bind, replacing whatever a previous item left on the
            // reused view.
            layoutParams = FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).also {
                it.flexBasisPercent = item.widthFraction
                it.alignSelf = 4
            }
        }
        holder.setData(item, 48, true)
    }

    @UiThread
    override fun onViewRecycled(holder: YLBioViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycled()
        holder.recyclerView = null
    }
}
