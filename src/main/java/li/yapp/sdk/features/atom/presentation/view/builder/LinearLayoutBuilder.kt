/*
 * Turns a LinearLayoutBlueprint into a LinearLayout and builds each child blueprint through the
 * injected builders map, which is keyed by blueprint class. When a border width is set, the
 * LinearLayout is wrapped in a FrameLayout. The outer view takes the layout params, margin,
 * border-width padding, elevation, background and click handling. The inner LinearLayout takes the
 * orientation, the inner padding, centred gravity and the children, so the content sits inside the
 * border that the background draws on the outer view.
 */
package li.yapp.sdk.features.atom.presentation.view.builder

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.lifecycle.LifecycleCoroutineScope

import java.security.InvalidParameterException

import javax.inject.Provider

import li.yapp.sdk.core.domain.util.dp
import li.yapp.sdk.core.presentation.di.FragmentViewLifecycleScope
import li.yapp.sdk.core.presentation.extension.clipToRoundedCorner
import li.yapp.sdk.core.presentation.extension.enableRippleEffect
import li.yapp.sdk.core.presentation.extension.setMargin
import li.yapp.sdk.core.presentation.extension.setPadding
import li.yapp.sdk.features.atom.presentation.entity.LinearLayoutBlueprint
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint
import li.yapp.sdk.features.atom.presentation.view.builder.util.BackgroundLoader
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomInterface

class LinearLayoutBuilder(
    private val context: Context,
    private val builders: Map<Class<out ViewBlueprint>, @JvmSuppressWildcards Provider<ViewBuilder>>,
    @FragmentViewLifecycleScope private val viewLifecycleScope: LifecycleCoroutineScope,
    private val backgroundLoader: BackgroundLoader,
) : ViewBuilder {

    /**
     * Throws InvalidParameterException for any other blueprint type. It returns the outermost
     * view: the FrameLayout wrapper when a border is set, otherwise the LinearLayout itself.
     */
    override fun build(blueprint: ViewBlueprint, layoutParamsHint: ViewGroup.LayoutParams, atom: AtomInterface): View {

        val linearLayoutBlueprint = (blueprint as? LinearLayoutBlueprint) ?: run {
            throw InvalidParameterException("FrameLayoutBuilder only supports FrameLayoutBlueprint.")
        }

        // insideContainer is the layout that receives the children, whichever view is returned.
        var insideContainer = LinearLayout(context)
        val view = when {
            // The wrapper exists only when a border width is set, so the border can live as
            // padding on the wrapper with the LinearLayout inside it.
            linearLayoutBlueprint.borderWidth.isSet -> {
                FrameLayout(context).apply {
                    clipChildren = false
                    clipToPadding = false
                    // create rounded rect for "insideContainer" that is used as clipper
                    // final radius = cornerRadius - borderWidth
                    val deltaToAddToInside = linearLayoutBlueprint.cornerRadius - linearLayoutBlueprint.borderWidth.min
                    // For example, a cornerRadius of 12dp and a smallest border side of 2dp give
                    // an inner clip radius of 10dp, which keeps the inner corners concentric with
                    // the outer border.
                    insideContainer.clipToRoundedCorner(deltaToAddToInside.toPixel(this.resources))
                    addView(insideContainer)
                }
            }
            else -> {
                insideContainer
            }
        }

        view.layoutParams = layoutParamsHint
        view.setMargin(linearLayoutBlueprint.margin)
        // Border width becomes padding on the outer view, so children start inside the border that
        // the background loader draws.
        view.setPadding(linearLayoutBlueprint.borderWidth)

        view.elevation = linearLayoutBlueprint.elevation.toPixel(view.resources)

        // The background is loaded with the fragment's view-lifecycle scope, so its work is tied
        // to that view lifecycle.
        backgroundLoader.loadBackground(
            view = view,
            scope = viewLifecycleScope,
            color = linearLayoutBlueprint.backgroundColor,
            imageUri = linearLayoutBlueprint.backgroundImageUri,
            borderColor = linearLayoutBlueprint.borderColor,
            borderWidth = linearLayoutBlueprint.borderWidth,
            cornerRadius = linearLayoutBlueprint.cornerRadius
        )

        // The view becomes clickable with a ripple only when the blueprint carries an action; the
        // action gets the view's context at click time.
        linearLayoutBlueprint.doAction?.let { doAction ->
            view.setOnClickListener {
                doAction(view.context)
            }
            view.enableRippleEffect()
        }

        // Turning clipping off lets children draw outside their own bounds and the padding area.
        insideContainer.clipChildren = false
        insideContainer.clipToPadding = false
        insideContainer.gravity = Gravity.CENTER
        insideContainer.orientation = when(linearLayoutBlueprint.orientation) {
            LinearLayoutBlueprint.Orientation.Horizontal -> LinearLayout.HORIZONTAL
            LinearLayoutBlueprint.Orientation.Vertical -> LinearLayout.VERTICAL
        }
        insideContainer.setPadding(linearLayoutBlueprint.padding)

        // set rounded clipper for children, with radius = cornerRadius - borderWidth
        if (linearLayoutBlueprint.borderWidth.isSet && linearLayoutBlueprint.cornerRadius > 0.dp) {
            val deltaToAddToBackground = linearLayoutBlueprint.cornerRadius - linearLayoutBlueprint.borderWidth.min
            insideContainer.clipToRoundedCorner(deltaToAddToBackground.toPixel(insideContainer.resources))
        }

        // Each child is WRAP_CONTENT with weight 1f only at indexOfViewUsingExtraSpace, so only
        // that child takes leftover space along the orientation; with four children and index 2,
        // the weights are 0, 0, 1, 0. An index matching no child weights none. Children whose
        // class has no builder yield null and are dropped, so the index counts blueprint
        // positions, not added views.
        linearLayoutBlueprint.children.mapIndexed { index, child ->
            builders[child.javaClass]?.get()?.build(
                child,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    if (index == linearLayoutBlueprint.indexOfViewUsingExtraSpace) 1f else 0f
                ),
                atom
            )
        }.filterNotNull().forEach {
            insideContainer.addView(it)
        }

        return view
    }
}
