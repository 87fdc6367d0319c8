/*
 * Data binding adapters that let layout XML set a view's ConstraintLayout vertical bias, gone end
 * margin and percent width. Each one changes a single field only when the view's layout params are
 * ConstraintLayout params; for any other parent the call does nothing.
 */
package li.yapp.sdk.view.binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter

@BindingAdapter("app_layout_constraintVerticalBias")
fun View.setLayoutConstraintVerticalBias(value: Float) {
    if (layoutParams is ConstraintLayout.LayoutParams) {
        val params = layoutParams as ConstraintLayout.LayoutParams
        params.verticalBias = value
        // Assigning the same object back goes through the layoutParams setter, which requests a
        // new layout so the edited value takes effect.
        layoutParams = params
    }
}

@BindingAdapter("android:layout_goneMarginEnd")
fun View.setLayoutGoneMarginEnd(value: Int) {
    if (layoutParams is ConstraintLayout.LayoutParams) {
        val params = layoutParams as ConstraintLayout.LayoutParams
        params.goneEndMargin = value
        layoutParams = params
    }
}

@BindingAdapter("app_layout_constraintWidth_percent")
fun View.setLayoutConstraintWidthPercent(value: Float) {
    if (layoutParams is ConstraintLayout.LayoutParams) {
        val params = layoutParams as ConstraintLayout.LayoutParams
        params.matchConstraintPercentWidth = value
        layoutParams = params
    }
}
