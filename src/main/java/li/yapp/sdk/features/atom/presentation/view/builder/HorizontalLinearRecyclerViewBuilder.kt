/*
 * Builds a horizontally scrolling list from a HorizontalLinearRecyclerViewBlueprint, wrapped in a
 * padded FrameLayout when a border width is set. build creates the RecyclerView and the optional
 * frame, then applies margin and elevation to whichever view is outermost. Adapter setup waits
 * until the RecyclerView has been laid out, because each item's width comes from its real width.
 * After that, each list collected from blueprint.items drives height measurement, background
 * loading, visibility and submission to the adapter. Item views come from the injected builders
 * map, keyed by the item blueprint's runtime class, both for measuring and for binding.
 */
package li.yapp.sdk.features.atom.presentation.view.builder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import java.security.InvalidParameterException
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import li.yapp.sdk.core.domain.util.Dp
import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.core.domain.util.dp
import li.yapp.sdk.core.presentation.di.FragmentViewLifecycleScope
import li.yapp.sdk.core.presentation.extension.clipToRoundedCorner
import li.yapp.sdk.core.presentation.extension.setMargin
import li.yapp.sdk.core.presentation.extension.setPadding
import li.yapp.sdk.core.presentation.view.util.binding.setDivider
import li.yapp.sdk.core.util.YLWindowUtil
import li.yapp.sdk.features.atom.presentation.entity.HorizontalLinearRecyclerViewBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

/**
 * 横スクロール対応のLinearRecyclerViewのViewBuilder
 */
class HorizontalLinearRecyclerViewBuilder @Inject constructor(
    private val context: Context,
    @FragmentViewLifecycleScope private val viewLifecycleScope: LifecycleCoroutineScope,
    private val builders: Map<Class<out ViewBlueprint>, @JvmSuppressWildcards Provider<ViewBuilder>>,
    private val backgroundLoader: BackgroundLoader
) : ViewBuilder {
    override fun build(
        blueprint: ViewBlueprint,
        layoutParamsHint: ViewGroup.LayoutParams,
        atom: AtomInterface
    ): View {
        // Only this blueprint type carries the item ratio, the items flow and the border fields
        // used below, so any other type fails at once with an exception.
        if (blueprint !is HorizontalLinearRecyclerViewBlueprint) {
            throw InvalidParameterException("HorizontalLinearRecyclerViewBuilder only supports HorizontalLinearRecyclerViewBlueprint.")
        }
        val recyclerView = createRecyclerView(
            blueprint.itemWidth,
            blueprint.padding,
            blueprint.dividerWidth
        )

        // This is null unless a border width is set; in that case the RecyclerView itself becomes
        // the root.
        val frameLayout = createOuterFrameLayout(
            recyclerView,
            blueprint.borderWidth,
            blueprint.cornerRadius
        )

        // The list goes into the frame before margin and elevation are set, so those apply to the
        // outermost view.
        frameLayout?.addView(recyclerView)
        val rootView: ViewGroup = frameLayout ?: recyclerView
        rootView.setMargin(blueprint.margin)
        rootView.elevation = blueprint.elevation.toPixel(rootView.resources).toFloat()
        // The caller gets rootView back, while the setup that depends on layout is hooked to the
        // inner RecyclerView.
        return movableViewIfViewLayoutCompleted(
            blueprint = blueprint,
            view = recyclerView,
            rootView = rootView,
            atom = atom,
        )
    }


    /**
     * Each holder is a fixed-width FrameLayout whose content view is rebuilt on every bind through
     * the builders map; submitted lists are diffed with DiffViewBlueprintCallback.
     */
    inner class Adapter(private val atom: AtomInterface, private val itemWidth: Int) :
        ListAdapter<HorizontalLinearRecyclerViewBlueprint.Item, RecyclerView.ViewHolder>(
            DiffViewBlueprintCallback()
        ) {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = getItem(position)
            val frameLayout = holder.itemView as FrameLayout
            // A recycled holder still holds the previous item's view, so that view is removed
            // before the new one is added.
            frameLayout.removeAllViews()
            val layoutParamsHint = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val view = builders[item.blueprint::class.java]?.get()
                ?.build(item.blueprint, layoutParamsHint, atom)
            frameLayout.addView(view, layoutParamsHint)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(
                FrameLayout(context).apply {
                    /**
                     * Every cell gets the same width, itemWidth, which was computed from the
                     * laid-out RecyclerView width, and fills the list's height.
                     */
                    layoutParams = FlexboxLayoutManager.LayoutParams(
                        itemWidth,
                        FlexboxLayoutManager.LayoutParams.MATCH_PARENT
                    )
                    setBackgroundColor(Color.TRANSPARENT)
                    /**
                     * Turning off clipping lets a child draw outside the cell bounds.
                     */
                    clipChildren = false
                    clipToPadding = false
                }
            ) {}
        }
    }

    private fun createRecyclerView(
        itemWidthRatio: Float,
        padding: RectDp,
        dividerWidth: Dp
    ): RecyclerView {
        val screenWidth = YLWindowUtil.getApplicationDisplayWidth(context)
        // Example: a ratio of 0.4 on a 1080 px display gives 432 px, which serves as the starting
        // height until the measured item height replaces it.
        val measuredItemWidth = (itemWidthRatio * screenWidth).toInt()
        return RecyclerView(context).apply {
            // Children may draw into the padding, so content scrolls under it instead of being cut
            // off at the padding edge.
            clipToPadding = false
            clipChildren = false
            clipToOutline = true
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                measuredItemWidth
            )
            setPadding(padding)
            // The gap between items is dividerWidth converted to pixels.
            setDivider(0, dividerWidth.toPixel(this.resources), null, false)
        }
    }

    private fun createOuterFrameLayout(
        recyclerView: RecyclerView,
        borderWidth: RectDp,
        cornerRadius: Dp
    ): FrameLayout? {
        return if (borderWidth.isSet) {
            FrameLayout(context).apply {
                // The padding equals the border width, so the border that the background loader
                // draws on this root surrounds the list.
                setPadding(borderWidth)
                if (cornerRadius > 0.dp) {
                    // The inner radius subtracts the smallest border side so the list's corners
                    // follow the inside of the border; for example, a 12dp radius with a 2dp
                    // minimum side gives 10dp.
                    val recyclerViewCornerRadius = cornerRadius - borderWidth.min
                    recyclerView.clipToRoundedCorner(recyclerViewCornerRadius.toPixel(resources))
                }
            }
        } else {
            null
        }
    }

    /**
     * Runs the initializer right away if the RecyclerView already has a final layout, otherwise on
     * its first layout change, and returns rootView in both cases.
     */
    private fun movableViewIfViewLayoutCompleted(
        blueprint: HorizontalLinearRecyclerViewBlueprint,
        view: RecyclerView,
        rootView: ViewGroup,
        atom: AtomInterface
    ): View {
        // Example: a ratio of 0.8 on a RecyclerView 1000 px wide gives item cells 800 px wide.
        val movableViewInitializer: RecyclerView.() -> Unit = {
            val itemWidth = (blueprint.itemWidth * this.width).toInt()
            val adapter = Adapter(atom, itemWidth)

            val job = viewLifecycleScope.d {
                // Every emitted list replaces the previous one, and emissions are handled one
                // after another.
                blueprint.items.collect { newItems ->
                    // アイテムが無い場合は高さの計算や背景の読み込みを行わない
                    if (newItems.isEmpty()) {
                        // The visibility change is posted to the root's queue; an empty list hides
                        // the root, and submitting it also clears any old items.
                        rootView.post {
                            rootView.isGone = newItems.isEmpty()
                        }
                        adapter.submitList(newItems)
                        return@collect
                    }

                    // Viewの高さはRecyclerViewから推測することができないため、
                    // 先にViewBuilderを使って各アイテムのViewを生成し、その中で最も高いものを選択する。
                    val maxHeight = withContext(Dispatchers.Default) {
                        // Each item view is built and measured at exactly itemWidth with an
                        // unspecified height off the main thread; an item with no registered
                        // builder counts as 0, and the tallest one sets the height.
                        newItems.map { it.blueprint }.map { blueprint ->
                            val layoutParamsHint = ViewGroup.LayoutParams(
                                itemWidth,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            val view = builders[blueprint::class.java]?.get()
                                ?.build(blueprint, layoutParamsHint, atom)
                            view?.let {
                                val widthSpec = View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY)
                                val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                view.measure(widthSpec, heightSpec)
                                view.measuredHeight
                            } ?: 0
                        }.maxOrNull() ?: 0
                    }
                    val layoutParams = layoutParams
                    // Example: a tallest item of 300 px and padding of 8dp top and 8dp bottom at
                    // density 2 gives 300 + 32 = 332 px.
                    layoutParams.height = maxHeight + (blueprint.padding.top + blueprint.padding.bottom).toPixel(resources)
                    // Assigning the params object again is what requests a layout with the new
                    // height.
                    this.layoutParams = layoutParams

                    // The background is only loaded for non-empty lists, after the height has been
                    // set.
                    backgroundLoader.loadBackground(
                        rootView,
                        viewLifecycleScope,
                        blueprint.backgroundColor,
                        blueprint.backgroundImageUri,
                        blueprint.borderColor,
                        blueprint.borderWidth,
                        blueprint.cornerRadius,
                    )

                    // This shows the root again if an earlier empty emission hid it.
                    rootView.post {
                        rootView.isGone = false
                    }

                    adapter.submitList(newItems)
                }
            }

            when {
                isAttachedToWindow -> {
                    // While attached, collecting is tied to the window: detaching removes this
                    // listener and cancels the job, and nothing here restarts it when the view is
                    // attached again.
                    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {}

                        override fun onViewDetachedFromWindow(v: View) {
                            v.removeOnAttachStateChangeListener(this)
                            job.cancel()
                        }
                    })
                }

                else -> {
                    job.cancel()
                }
            }
            this.adapter = adapter
        }

        when {
            // isLaidOut with no pending layout request means the width is already final, so the
            // item width can be computed now.
            ViewCompat.isLaidOut(view) && !view.isLayoutRequested -> movableViewInitializer(view)
            else -> {
                // レイアウトの完了を待ってから初期化する
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so the initializer runs only once,
                        // not on every later layout change.
                        v.removeOnLayoutChangeListener(this)
                        view.movableViewInitializer()
                    }
                })
            }
        }

        return rootView
    }

    /**
     * Items count as the same only if they are the same instance, and as unchanged only if they
     * are equal.
     */
    class DiffViewBlueprintCallback : DiffUtil.ItemCallback<HorizontalLinearRecyclerViewBlueprint.Item>() {

        override fun areItemsTheSame(oldItem: HorizontalLinearRecyclerViewBlueprint.Item, newItem: HorizontalLinearRecyclerViewBlueprint.Item): Boolean {
            // Because the check is by identity, a new Item instance with equal content is handled
            // as a removal plus an insertion rather than as an update.
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: HorizontalLinearRecyclerViewBlueprint.Item, newItem: HorizontalLinearRecyclerViewBlueprint.Item): Boolean {
            return newItem == oldItem
        }
    }
}
