/*
 * One-shot layout listener that finishes a percent corner radius once the view has a size,
 * applying it to the drawable made before layout.
 */
package li.yapp.sdk.features.form2.presentation.view.binding

import android.graphics.drawable.GradientDrawable
import android.view.View
import li.yapp.sdk.features.form2.domain.entity.appearance.BackgroundShapeAppearance

internal class CreateDrawableOnLayoutListener(
    private val appearance: BackgroundShapeAppearance,
    private val drawable: GradientDrawable,
    private val view: View,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removed first so the radius is computed only on the first layout change.
        view.removeOnLayoutChangeListener(this)
        // Cast holds because createDrawable registers this only for Percent. E.g. height 100,
        // width 200, border 4, value 0.5: (100 - 4) / 2 = 48 by integer division, radius 24f.
        drawable.applyCornerRadii(
            appearance.corners,
            (appearance.cornerRadius as BackgroundShapeAppearance.CornerRadius.Percent).value * ((this.view.height.coerceAtMost(this.view.width) - appearance.border.width) / 2).toFloat(),
        )
    }
}
