/*
 * Builds a vertically scrolling container from a ScrollableVerticalLinearLayoutBlueprint: a
 * ScrollView holding one vertical LinearLayout, which receives every child built through the
 * builders map. The ScrollView takes the layout hint, margin, padding and a background with no
 * border and no corner radius; the inner layout only stacks the children. Each child is built full
 * width with wrapped height, and children whose blueprint class has no registered builder are
 * skipped.
 */
package li.yapp.sdk.features.atom.presentation.view.builder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.lifecycle.LifecycleCoroutineScope

import java.security.InvalidParameterException

import javax.inject.Provider

import li.yapp.sdk.core.domain.util.RectDp
import li.yapp.sdk.core.domain.util.dp
import li.yapp.sdk.core.presentation.di.FragmentViewLifecycleScope
import li.yapp.sdk.core.presentation.extension.setMargin
import li.yapp.sdk.core.presentation.extension.setPadding
import li.yapp.sdk.features.atom.presentation.entity.ScrollableVerticalLinearLayoutBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

class ScrollableVerticalLinearLayoutBuilder(
    private val context: Context,
    @FragmentViewLifecycleScope private val viewLifecycleScope: LifecycleCoroutineScope,
    private val builders: Map<Class<out ViewBlueprint>, @JvmSuppressWildcards Provider<ViewBuilder>>,
    private val backgroundLoader: BackgroundLoader
) : ViewBuilder {

    /**
     * Throws InvalidParameterException unless the blueprint is a
     * ScrollableVerticalLinearLayoutBlueprint.
     */
    override fun build(blueprint: ViewBlueprint, layoutParamsHint: ViewGroup.LayoutParams, atom: AtomInterface): View {
        val scrollableVerticalLinearLayoutBlueprint = (blueprint as? ScrollableVerticalLinearLayoutBlueprint) ?: run {
            throw InvalidParameterException("FrameLayoutBuilder only supports FrameLayoutBlueprint.")
        }

        val view = ScrollView(context).apply {
            layoutParams = layoutParamsHint
            // With clipToPadding off, the scrolled content stays visible in the padding area
            // instead of being cut at the padding edge.
            clipToPadding = false
            clipChildren = false
            setMargin(scrollableVerticalLinearLayoutBlueprint.margin)
            setPadding(scrollableVerticalLinearLayoutBlueprint.padding)

            // Border colour 0, an empty RectDp and a 0dp radius give a plain rectangular
            // background with no border.
            backgroundLoader.loadBackground(
                view = this,
                scope = viewLifecycleScope,
                color = scrollableVerticalLinearLayoutBlueprint.backgroundColor,
                imageUri = scrollableVerticalLinearLayoutBlueprint.backgroundImageUri,
                borderColor = 0,
                borderWidth = RectDp.EMPTY,
                cornerRadius = 0.dp
            )

            // A ScrollView accepts only one direct child, so all blueprint children go into this
            // single LinearLayout rather than onto the ScrollView.
            addView(
                LinearLayout(this.context).apply {
                    clipToPadding = false
                    clipChildren = false
                    orientation = LinearLayout.VERTICAL
                    // MATCH_PARENT width makes each child span the scroll width, and WRAP_CONTENT
                    // height lets the column grow taller than the viewport so it can scroll. No
                    // weights are given.
                    scrollableVerticalLinearLayoutBlueprint.children.map { child ->
                        builders[child.javaClass]?.get()?.build(
                            child,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ),
                            atom
                        )
                    }.filterNotNull().forEach {
                        addView(it)
                    }
                }
            )
        }

        return view
    }
}
