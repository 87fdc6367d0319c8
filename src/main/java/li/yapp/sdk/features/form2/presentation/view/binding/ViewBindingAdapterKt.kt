/*
 * Builds view backgrounds from BackgroundShapeAppearance values for data binding.
 * setBackgroundShape installs a global layout listener that, once right away and on every later
 * global layout, rebuilds a StateListDrawable whose focused/selected and default states come from
 * createDrawable. createDrawable makes a GradientDrawable with fill, optional border and corner
 * radii, wrapped in a LayerDrawable when an underline is set. Percent radii need the view's size,
 * so they are applied at once when the view is laid out or deferred to
 * CreateDrawableOnLayoutListener otherwise.
 */
package li.yapp.sdk.features.form2.presentation.view.binding

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.databinding.BindingAdapter
import java.util.EnumSet
import li.yapp.sdk.R
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance

/**
 * Create geometric figure with GradientDrawable according to the given BackgroundShapeAppearance
 */
private fun createDrawable(
    appearance: BackgroundShapeAppearance,
    view: View,
): Drawable = GradientDrawable().apply {
    color = ColorStateList.valueOf(appearance.color)
    // A border needs both a positive width and a non-transparent color; otherwise no stroke is
    // set.
    if (appearance.border.width > 0
        && appearance.border.color != Color.TRANSPARENT
    ) {
        setStroke(appearance.border.width, appearance.border.color)
    }
    if (appearance.cornerRadius.isSet) {
        when (val cornerRadius: BackgroundShapeAppearance.CornerRadius = appearance.cornerRadius) {
            is BackgroundShapeAppearance.CornerRadius.Pixel -> {
                applyCornerRadii(
                    appearance.corners,
                    cornerRadius.value,
                )
            }
            is BackgroundShapeAppearance.CornerRadius.Percent -> {
                // Before layout, height and width would be 0, so the radius is applied later by a
                // one-shot listener on this same drawable.
                if (!ViewCompat.isLaidOut(view) || view.isLayoutRequested) {
                    view.addOnLayoutChangeListener(
                        CreateDrawableOnLayoutListener(
                            appearance,
                            this,
                            view,
                        )
                    )
                } else {
                    applyCornerRadii(
                        appearance.corners,
                        cornerRadius.value * ((view.height.coerceAtMost(view.width) - appearance.border.width) / 2).toFloat(),
                    )
                }
            }
        }
    }
}.let { drawable ->
    if (appearance.underline.width > 0
        && appearance.underline.color != Color.TRANSPARENT
    ) {
        // Underline is a second layer holding only a stroke, drawn over the shape.
        LayerDrawable(
            arrayOf(
                drawable,
                GradientDrawable().apply {
                    setStroke(appearance.underline.width, appearance.underline.color)
                }
            )
        ).apply {
            // The shape layer stops underline.width above the bottom, leaving a strip for the
            // line.
            setLayerInset(0, 0, 0, 0, appearance.underline.width)
            // The stroke layer is pushed out by the width on left, top and right, so those edges
            // of the stroke fall outside the bounds and only its bottom edge shows, filling the
            // strip left by the shape layer.
            setLayerInset(
                1,
                -appearance.underline.width,
                -appearance.underline.width,
                -appearance.underline.width,
                0,
            )
        }
    } else {
        drawable
    }
}

/**
 * BackgroundShapeAppearance の corners から角丸の半径 radius を GradientDrawable に指定する
 */
internal fun GradientDrawable.applyCornerRadii(
    corners: EnumSet<BackgroundShapeAppearance.Corner>,
    radius: Float,
) {
    // All four corners selected: one uniform radius.
    if (corners.containsAll(EnumSet.allOf(BackgroundShapeAppearance.Corner::class.java))) {
        cornerRadius = radius
    } else {
        // Eight values, an x/y radius pair per corner in the order top-left, top-right,
        // bottom-right, bottom-left; unselected corners get 0.
        cornerRadii = FloatArray(8) { i ->
            when (i) {
                0, 1 -> if (corners.contains(BackgroundShapeAppearance.Corner.TopLeft)) radius else 0f
                2, 3 -> if (corners.contains(BackgroundShapeAppearance.Corner.TopRight)) radius else 0f
                4, 5 -> if (corners.contains(BackgroundShapeAppearance.Corner.BottomRight)) radius else 0f
                else -> if (corners.contains(BackgroundShapeAppearance.Corner.BottomLeft)) radius else 0f
            }
        }
    }
}

/**
 * Set BackgroundShapeAppearance to View
 */
@BindingAdapter(
    "defaultBackgroundShapeAppearance",
    "selectedBackgroundShapeAppearance",
    requireAll = false,
)
/**
 * Called by data binding with either attribute missing; each call replaces any listener from an
 * earlier call, kept in the view's tag.
 */
fun View.setBackgroundShape(
    defaultAppearance: BackgroundShapeAppearance? = null,
    selectedAppearance: BackgroundShapeAppearance? = null,
) {
    // remove old listener
    (getTag(R.id.viewSetBackgroundShapeOnGlobalLayoutListener) as? ViewTreeObserver.OnGlobalLayoutListener)
        ?.also {
            // Without removal, old listeners would keep rebuilding the background from stale
            // appearances.
            viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
    setTag(R.id.viewSetBackgroundShapeOnGlobalLayoutListener, null)

    // Both null clears the background and installs no listener.
    if (defaultAppearance == null && selectedAppearance == null) {
        background = null
    } else {
        // add new listener
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                this@setBackgroundShape.background = StateListDrawable().apply {
                    // Selected states are added before the empty state set because
                    // StateListDrawable uses the first matching entry; the empty set matches every
                    // state and is the fallback.
                    selectedAppearance?.also {
                        createDrawable(it, this@setBackgroundShape).also { drawable ->
                            addState(intArrayOf(android.R.attr.state_focused), drawable)
                            addState(intArrayOf(android.R.attr.state_selected), drawable)
                        }
                    }
                    defaultAppearance?.also {
                        addState(intArrayOf(), createDrawable(it, this@setBackgroundShape))
                    }
                }
            }
        }.also {
            // Registered and stored in the tag for later removal, then run once immediately so the
            // background is set without waiting for a layout pass.
            viewTreeObserver.addOnGlobalLayoutListener(it)
            setTag(R.id.viewSetBackgroundShapeOnGlobalLayoutListener, it)

            // call listener immediately
            it.onGlobalLayout()
        }
    }
}
