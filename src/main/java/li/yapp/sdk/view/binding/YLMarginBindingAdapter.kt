package li.yapp.sdk.view.binding

import android.view.View
import android.view.ViewGroup

/*
 * setMargin of YLBindingAdapter.kt, which is still out of the build (it needs the free layout
 * classes). Delete this file when YLBindingAdapter.kt comes in.
 */

/**
 * A null argument keeps that side's current margin. Views whose params are not MarginLayoutParams
 * are left unchanged.
 */
fun View.setMargin(left: Int?, top: Int?, right: Int?, bottom: Int?) {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val lp = layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(
            left ?: lp.leftMargin,
            top ?: lp.topMargin,
            right ?: lp.rightMargin,
            bottom ?: lp.bottomMargin
        )
        layoutParams = lp
    }
}
