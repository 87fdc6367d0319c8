package li.yapp.sdk.animation

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Moves a view by animating its left and top margins from (fromX, fromY) to (toX, toY); reverse() gives the way
 * back with the same duration.
 */
class MarginAnimation(
    private val view: View,
    private val fromX: Int,
    private val toX: Int,
    private val fromY: Int,
    private val toY: Int
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.leftMargin = (fromX + (toX - fromX) * interpolatedTime).toInt()
            it.rightMargin = -it.leftMargin
            it.topMargin = (fromY + (toY - fromY) * interpolatedTime).toInt()
            it.bottomMargin = -it.topMargin
            view.layoutParams = it
        }
    }

    override fun willChangeBounds(): Boolean = true

    fun reverse(): Animation = MarginAnimation(view, toX, fromX, toY, fromY).also { it.duration = duration }
}
