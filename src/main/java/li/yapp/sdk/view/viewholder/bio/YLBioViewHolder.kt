/*
 * Binds one bio cell into a RecyclerView row: the layout inflated for the view type goes inside a
 * LinearLayout item view, directly or wrapped in a CardView that carries background colour, corner
 * radius and elevation. setData clears the row, picks that wrapper, binds the cell-specific data,
 * starts the Glide image load and sets up the video stub; onRecycled undoes this so the holder can
 * be bound again. For carousel cells it also measures every child cell offscreen, using holders
 * from a shared pool flagged onlyMeasure, and gives an invisible carousel the tallest child's
 * height. A pre-draw listener stretches a border view to the row height for cells narrower than
 * full width.
 */
package li.yapp.sdk.view.viewholder.bio

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewStubProxy
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.ui.PlayerView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlin.math.max

import li.yapp.sdk.BR
import li.yapp.sdk.R
import li.yapp.sdk.databinding.CellBioCarouselBinding
import li.yapp.sdk.databinding.CellBioDividedBinding
import li.yapp.sdk.databinding.CellBioNormalBinding
import li.yapp.sdk.databinding.CellBioPrDividedBinding
import li.yapp.sdk.databinding.CellBioSearchBarBinding
import li.yapp.sdk.model.data.YLBioCarouselCell
import li.yapp.sdk.model.data.YLBioCell
import li.yapp.sdk.model.data.YLBioDividedCell
import li.yapp.sdk.model.data.YLBioNormalCell
import li.yapp.sdk.model.data.YLBioPrDividedCell
import li.yapp.sdk.model.data.YLBioSearchBarCell
import li.yapp.sdk.support.YLExoPlayer
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLBioUtil
import li.yapp.sdk.util.YLImageUtil
import li.yapp.sdk.view.adapter.bio.YLBioAdapter
import li.yapp.sdk.view.adapter.bio.YLBioCarouselAdapter
import li.yapp.sdk.view.binding.setCardCornerRadiusPercent
import li.yapp.sdk.view.extension.activity

/**
 * The item view is a bare LinearLayout; the inflated binding root is attached to it, or to a
 * CardView inside it, on each setData call rather than at construction.
 */
class YLBioViewHolder(context: Context, viewType: Int) : RecyclerView.ViewHolder(
    LinearLayout(context)
) {
    companion object {
        val TAG: String = YLBioViewHolder::class.java.simpleName
    }

    /**
     * viewType is passed to DataBindingUtil.inflate as the layout resource, so every view type
     * value must be the id of a data-binding layout; the casts in setData then expect the binding
     * class that matches the cell kind.
     */
    private val binding: ViewDataBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(itemView.context),
            viewType,
            null,
            false
        )

    /**
     * The list that hosts this row. Its width is the measuring width for carousel children, and
     * its tree observer hosts the deferred measuring listener; while it is null, carousel
     * measuring is skipped and minimumHeight stays 0.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Set by setData and cleared by onRecycled; the pre-draw listener reads it, so after recycling
     * the listener does nothing.
     */
    var cell: YLBioCell? = null
        private set
    /**
     * When true, setData binds a stripped copy of a normal cell, and loadImage skips the download
     * whenever the URL yields a size. The carousel measuring code sets it before setData and
     * clears it before returning a holder to the pool.
     */
    var onlyMeasure = false

    /**
     * The pending Glide target from the last loadImage call, kept so onRecycled can cancel it.
     */
    private var imageTarget: Target<Bitmap>? = null

    init {
        // Runs before every draw of the row. Only cells with a widthFraction other than 1 that are
        // not normal cells with an image are adjusted.
        itemView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                cell?.let { cell ->
                    binding.root.findViewById<View>(R.id.border)?.let { border ->
                        if (cell.widthFraction != 1f &&
                            (cell !is YLBioNormalCell || cell.imageUrl.isEmpty())
                        ) {
                            // Row height minus vertical margins, e.g. 200 high with margins 10 and
                            // 10 gives 180.
                            val height =
                                itemView.height - cell.cellAppearance.margin.top - cell.cellAppearance.margin.bottom
                            // With that 180, a border measuring 150 gets minimumHeight 180 to fill
                            // the row; a border measuring 190 already overflows, so its minimum is
                            // dropped back to 0.
                            if (border.measuredHeight <= height) {
                                // Assigning only on change matters because setting minimumHeight
                                // requests a new layout, and doing so on every pre-draw would keep
                                // re-laying out the row.
                                if (border.minimumHeight != height) {
                                    border.minimumHeight = height
                                }
                            } else if (border.minimumHeight != 0) {
                                border.minimumHeight = 0
                            }
                        }
                    }
                }
                // Returning true lets the pending draw go ahead.
                return true
            }
        })
    }

    /**
     * Must run before the holder is rebound or pooled; the carousel measuring code also calls it
     * on its temporary holders.
     */
    fun onRecycled() {
        YLImageUtil.cleanupImage(itemView)
        // 破棄済みの Activity では Glide を呼ばない
        if ((itemView.context as? Activity)?.isDestroyed != true) {
            Glide.with(itemView)
                .clear(imageTarget)
            // The target is dropped only when Glide was asked to clear it.
            imageTarget = null
        }

        // Unbinds the layout variable so the old cell is no longer referenced by the binding.
        binding.setVariable(BR.cell, null)

        (cell as? YLBioCarouselCell)?.dispose()
        // Clearing cell also stops the pre-draw listener from resizing the border.
        cell = null

        (binding.root.parent as? ViewGroup)?.removeAllViews()

        (binding as? CellBioCarouselBinding)?.carousel?.setAdapter(null)
    }

    /**
     * Shows a sized transparent placeholder when the URL yields a size, so the view takes its
     * final dimensions before the bitmap arrives. An empty URL leaves the view with no drawable
     * and starts no load.
     */
    private fun loadImage(imageView: ImageView, url: String) {
        imageView.setImageDrawable(null)
        if (url.isNotEmpty()) {
            val size = YLImageUtil.parseImageUrlToSize(imageView.context, url)
            if (size != null) {
                imageView.setImageDrawable(GradientDrawable().also { gradient ->
                    gradient.setColor(0x00000000)
                    gradient.setSize(size.width, size.height)
                })
            }

            // In measure-only mode the placeholder already fixes the size, so the download runs
            // only when no size could be parsed or when the holder is really displayed.
            if (!onlyMeasure || size == null) {
                // Stored so onRecycled can clear this request if the row is reused before it
                // finishes.
                imageTarget = YLGlideSupport.with(imageView.context)
                    .load(url, object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {
                            imageView.setImageDrawable(placeholder)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            imageView.setImageDrawable(errorDrawable)
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            imageView.setImageBitmap(resource)

                            // The bitmap fades in from transparent over 100 ms.
                            imageView.alpha = 0f
                            imageView.animate()
                                .alpha(1f)
                                .setDuration(100)
                                .start()
                        }
                    })
            }
        }
    }

    /**
     * dispatchBindingImmediately runs pending bindings at once, which the offscreen measuring
     * needs, because it measures the view right after this call instead of waiting for the next
     * frame.
     */
    fun setData(cell: YLBioCell, alignment: Int, dispatchBindingImmediately: Boolean = false) {
        this.cell = cell

        // cell has already been stored when this returns, so the pre-draw listener still sees it.
        val context = itemView.context ?: return

        (itemView as LinearLayout).apply linearLayout@{
            // Drops the previous wrapper; the binding root itself is detached in onRecycled.
            this.removeAllViews()
            this.gravity = alignment
            this.setPadding(
                cell.cellAppearance.margin.left,
                cell.cellAppearance.margin.top,
                cell.cellAppearance.margin.right,
                cell.cellAppearance.margin.bottom
            )

            // No visible background, no radius and no elevation means no card is needed, and the
            // item view holds the binding root itself with normal clipping.
            val cardView =
                if (Color.alpha(cell.cellAppearance.backgroundColor) == 0 &&
                    cell.cellAppearance.cornerRadius == 0f &&
                    cell.cellAppearance.elevation == 0
                ) {
                    clipChildren = true
                    clipToPadding = true
                    this
                } else {
                    // Clipping is turned off so the card's elevation shadow can draw into the
                    // margin padding around it.
                    clipChildren = false
                    clipToPadding = false

                    CardView(context, null).apply {
                        layoutParams =
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            )
                        setCardBackgroundColor(cell.cellAppearance.backgroundColor)
                        setCardCornerRadiusPercent(cell.cellAppearance.cornerRadius)
                        // With a translucent background the elevation is kept only for normal
                        // cells with an image or a background image: alpha 128 and no images gives
                        // 0, while any opaque background keeps the configured elevation.
                        elevation =
                            if (Color.alpha(cell.cellAppearance.backgroundColor) != 255) {
                                if ((cell as? YLBioNormalCell)?.imageUrl?.isNotEmpty() == true ||
                                    (cell as? YLBioNormalCell)?.backgroundImageUrl?.isNotEmpty() == true
                                ) {
                                    cell.cellAppearance.elevation.toFloat()
                                } else {
                                    0f
                                }
                            } else {
                                cell.cellAppearance.elevation.toFloat()
                            }

                        // The card sits inside the item view, and binding.root is added to the
                        // card near the end of setData.
                        this@linearLayout.addView(this)
                    }
                }

            when (cell) {
                is YLBioNormalCell -> {
                    (binding as CellBioNormalBinding).let { binding ->
                        val bindingCell : YLBioNormalCell
                        // Measure-only copy: the first non-empty image goes into the background
                        // slot and imageUrl is emptied; e.g. imageUrl a and background b give
                        // background a, while an empty imageUrl keeps b unless its height fits the
                        // content, in which case it becomes empty.
                        if (onlyMeasure) {
                            var imageUrl = cell.imageUrl.takeIf { it.isNotEmpty() }
                            if (imageUrl == null) {
                                imageUrl = cell.backgroundImageUrl.takeIf { !cell.backgroundImageHeightFitContent }
                            }
                            bindingCell = cell.copy(imageUrl = "", backgroundImageUrl = imageUrl ?: "")
                        } else {
                            bindingCell = cell
                        }
                        binding.cell = bindingCell

                        // The image load uses the cell's own imageUrl, not the stripped copy, so
                        // measuring can still size the image view from the URL.
                        loadImage(binding.backgroundImageOnce, cell.imageUrl)
                        setupVideo(binding.video, cell.videoUrl, cell.videoType)
                    }
                }
                is YLBioDividedCell -> {
                    (binding as CellBioDividedBinding).let { binding ->
                        binding.cell = cell

                        loadImage(binding.backgroundImageOnce, cell.imageUrl)
                        setupVideo(binding.video, cell.videoUrl, cell.videoType)
                    }
                }
                is YLBioSearchBarCell -> {
                    (binding as CellBioSearchBarBinding).let { binding ->
                        binding.root.apply {
                            // The root takes focus itself, so the search field inside it does not
                            // receive focus as soon as the row is bound.
                            isFocusable = true
                            isFocusableInTouchMode = true
                        }
                        binding.cell = cell
                        binding.root.context?.let { context ->
                            ArrayAdapter<String>(
                                context,
                                R.layout.cell_bio_search_bar_history,
                                R.id.keyword,
                                cell.histories
                            ).also { adapter ->
                                (adapter.count.let { count ->
                                    if (count < 3) count.toFloat() else 3f
                                } * binding.search.cellHeight).toInt().also { height ->
                                    binding.search.setAdapter(adapter)
                                    // The dropdown shows at most three rows: 5 histories and a
                                    // cellHeight of 48 give 144, and 2 histories give 96.
                                    binding.search.defaultDropDownHeight = height
                                    binding.search.dropDownHeight = height
                                }

                                binding.search.apply {
                                    scrollBarStyle
                                }
                            }
                        }
                    }
                }
                is YLBioCarouselCell -> {
                    (binding as CellBioCarouselBinding).let { binding ->
                        binding.cell = cell

                        // The adapter is kept on the cell, so rebinding the same cell reuses it
                        // and its state instead of building a new one.
                        if (cell.adapter == null) {
                            cell.adapter = YLBioCarouselAdapter(binding.root.context, cell.isLoop, cell.verticalAlignment)
                        }

                        binding.carousel.apply {
                            // Children come from the view pool also used by the measuring code
                            // below.
                            setRecycledViewPool(YLBioUtil.getSharedRecyclerViewPool(itemView.context))
                            // This carousel may be a reused view, so listeners from an earlier
                            // binding are removed.
                            clearOnScrollListeners()
                            setOnFlingListener(null)
                            setHasFixedSize(true)
                            (layoutManager as LinearLayoutManager)
                                .recycleChildrenOnDetach = true

                            // Setting the same adapter again would reset the carousel, so it is
                            // assigned only when it differs.
                            if (adapter != cell.adapter) {
                                adapter = cell.adapter
                            }
                            (adapter as? YLBioCarouselAdapter)?.submitList(cell.cells)
                            if (cell.isAutoScroll) {
                                // The old timer is disposed first so that rebinding never stacks
                                // several auto-scroll timers.
                                cell.autoScrollDisposable?.dispose()
                                // Every autoScrollTimeInterval seconds, on the main thread, the
                                // carousel scrolls by the width of its first visible child added
                                // to its scrollX.
                                cell.autoScrollDisposable = Observable.interval(cell.autoScrollTimeInterval, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        {
                                            (layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                                                layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())?.also { firstVisibleView ->
                                                    smoothScrollBy(scrollX + firstVisibleView.width, 0)
                                                }
                                            }
                                        }
                                    )
                            }
                        }

                        // Measures every carousel child offscreen and sets the invisible
                        // carousel's minimumHeight to the tallest, so the row can reserve room for
                        // its tallest child.
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // グローバルリスナーを一度だけ実行
                                recyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                                // Holders kept from the previous pass are recycled and returned to
                                // the shared pool before new measuring starts.
                                binding.invisibleCarousel.also { invisibleCarousel ->
                                    YLImageUtil.cleanupImage(invisibleCarousel)
                                    invisibleCarousel.removeAllViews()
                                    invisibleCarousel.minimumHeight = 0
                                    val recycledViewPool = YLBioUtil.getSharedRecyclerViewPool(invisibleCarousel.context)
                                    (invisibleCarousel.getTag(R.id.carouselCellsViewHolders) as? List<YLBioViewHolder>)?.forEach { holder ->
                                        holder.onRecycled()
                                        holder.onlyMeasure = false
                                        recycledViewPool.putRecycledView(holder)
                                    }
                                    invisibleCarousel.setTag(
                                        R.id.carouselCellsViewHolders,
                                        null
                                    )

                                    // Stays 0 when there are no child cells or no host list, so
                                    // the invisible carousel then adds no minimum height.
                                    var maxHeight = 0
                                    YLBioUtil.let { YLBioUtil ->
                                        if (cell.cells.isNotEmpty() &&
                                            recyclerView != null
                                        ) {
                                            // Child widths are fractions of the host list's width.
                                            val maxWidth = recyclerView!!.width.toFloat()
                                            val adapter = YLBioAdapter(invisibleCarousel.context)
                                            val cellsViewHolder = ArrayList<YLBioViewHolder>()
                                            var holder: YLBioViewHolder? = null
                                            // Normal cells are stripped the same way setData does
                                            // for measure-only holders, so only one image drives
                                            // the measured height.
                                            cell.cells
                                                .map { bioCell ->
                                                    if (bioCell is YLBioNormalCell) {
                                                        var imageUrl = bioCell.imageUrl.takeIf { it.isNotEmpty() }
                                                        if (imageUrl == null) {
                                                            imageUrl = bioCell.backgroundImageUrl.takeIf { !bioCell.backgroundImageHeightFitContent }
                                                        }
                                                        bioCell.copy(imageUrl = "", backgroundImageUrl = imageUrl ?: "")
                                                    } else {
                                                        bioCell
                                                    }
                                                }
                                                .forEach {
                                                    // Consecutive cells of the same view type share one
                                                    // holder; on a type change the old holder goes back
                                                    // to the pool and the next comes from the pool or is
                                                    // newly created.
                                                    val viewType = YLBioUtil.getItemViewType(it)
                                                    if (holder == null || holder!!.itemViewType != viewType) {
                                                        if (holder != null) {
                                                            holder!!.onlyMeasure = false
                                                            recycledViewPool.putRecycledView(holder!!)
                                                        }
                                                        holder = recycledViewPool.getRecycledView(viewType) as? YLBioViewHolder
                                                            ?: adapter.createViewHolder(invisibleCarousel, viewType)
                                                    }

                                                    holder?.onlyMeasure = true
                                                    // setData は onlyMeasure を参照するため、先に設定しておく。
                                                    holder?.setData(it, Gravity.TOP, true)

                                                    // For example, a list 1080 wide and a widthFraction
                                                    // of 0.5 give an exact width of 540.
                                                    val cellMaxWidth = (maxWidth * it.widthFraction).toInt()

                                                    // An image with no size in its URL can only be sized
                                                    // once it loads, so that holder is added to the
                                                    // invisible carousel to be laid out for real, kept
                                                    // in the list and not reused for the next cell.
                                                    if (it.imageUrl.isNotEmpty() &&
                                                        YLImageUtil.parseImageUrlToSize(
                                                            invisibleCarousel.context,
                                                            it.imageUrl
                                                        ) == null
                                                    ) {
                                                        holder?.let { holder ->
                                                            invisibleCarousel.addView(
                                                                holder.itemView,
                                                                FrameLayout.LayoutParams(
                                                                    cellMaxWidth,
                                                                    FrameLayout.LayoutParams.WRAP_CONTENT
                                                                )
                                                            )
                                                            cellsViewHolder.add(holder)
                                                        }
                                                        // Nulling the holder keeps this attached view out of
                                                        // later reuse and out of the pool.
                                                        holder = null
                                                    } else {
                                                        // Otherwise the cell is measured at its exact width
                                                        // with unlimited height, the tallest result is kept,
                                                        // and the holder is cleared for the next cell.
                                                        holder?.let { holder ->
                                                            holder.itemView.measure(
                                                                View.MeasureSpec.makeMeasureSpec(
                                                                    cellMaxWidth,
                                                                    View.MeasureSpec.EXACTLY
                                                                ),
                                                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                                            )
                                                            maxHeight = max(
                                                                maxHeight,
                                                                holder.itemView.measuredHeight
                                                            )
                                                            holder.onRecycled()
                                                        }
                                                    }
                                                }
                                            // The last reused holder has not gone back to the pool
                                            // yet.
                                            if (holder != null) {
                                                holder!!.onlyMeasure = false
                                                recycledViewPool.putRecycledView(holder!!)
                                            }
                                            // The attached holders are remembered so the next pass
                                            // can recycle them.
                                            invisibleCarousel.setTag(
                                                R.id.carouselCellsViewHolders,
                                                cellsViewHolder
                                            )
                                        }
                                    }
                                    // Attached holders add to the invisible carousel's height
                                    // through its own layout, while this minimum covers the cells
                                    // measured directly.
                                    invisibleCarousel.minimumHeight = maxHeight
                                }
                            }
                        }.also {
                            // When the host already has a width, measuring runs now; otherwise it
                            // waits for the host's next layout.
                            if ((recyclerView?.width ?: 0) > 0) {
                                it.onGlobalLayout()
                            } else {
                                recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(it)
                            }
                        }
                    }
                }
                is YLBioPrDividedCell -> {
                    (binding as CellBioPrDividedBinding).let { binding ->
                        binding.cell = cell

                        loadImage(binding.backgroundImageOnce, cell.imageUrl)
                        setupVideo(binding.video, cell.videoUrl, cell.videoType)
                    }
                }
            }

            // The pre-draw listener sets the border height again from the new layout.
            binding.root.findViewById<View>(R.id.border)?.also { border ->
                // 最小高さを戻す。
                border.minimumHeight = 0
            }

            // Lets LiveData expressions in the layout update with the activity's lifecycle;
            // without a LifecycleOwner activity, none is set.
            binding.setLifecycleOwner(context.activity as? LifecycleOwner)

            // Attaches the binding root to the card or, when no card is needed, straight to the
            // item view.
            cardView.addView(
                binding.root,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            )

            if (dispatchBindingImmediately) {
                binding.executePendingBindings()
            }
        }
    }

    /**
     * Making the stub visible inflates it, and then its root is the player view; with no URL or
     * type, an inflated player is stopped, released and hidden, and a stub never inflated is left
     * as it is.
     */
    fun setupVideo(videoPlayer: ViewStubProxy, url: String, type: String) {
        if (url.isNotEmpty() && type.isNotEmpty()) {
            videoPlayer.viewStub?.visibility = View.VISIBLE
            (videoPlayer.root as? PlayerView)?.also { playerView ->
                YLExoPlayer.loadVideo(playerView, url, type)
            }
        } else if (videoPlayer.root != null) {
            (videoPlayer.root as? PlayerView)?.player?.stop()
            (videoPlayer.root as? PlayerView)?.player?.release()
            (videoPlayer.root as? PlayerView)?.visibility = View.GONE
            videoPlayer.viewStub?.visibility = View.GONE
        }
    }
}
