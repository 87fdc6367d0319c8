/*
 * Runs view animations that collapse, expand, fade, move and scale a view. Collapse and expand
 * animate the layout height frame by frame, with a duration tied to the height in dp. Move and
 * scale use property animators on translation and scale. Each method starts its animation at once
 * and passes an optional listener through.
 */
package li.yapp.sdk.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ScrollView

object YLAnimationUtil {
    interface AnimationCallback {
        fun removeAnimationView()
    }

    fun collapse(v: View, viewHeight: Int = -1, listener: Animation.AnimationListener? = null) {
        // A positive viewHeight overrides the measured height. Otherwise the view must already
        // have been measured, or the height is 0.
        val finalHeight = if (viewHeight > 0) viewHeight else v.measuredHeight

        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // On the last frame the view is hidden with GONE, and its height stays at the last
                // value set.
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    val lp: ViewGroup.LayoutParams = v.layoutParams
                    // The height shrinks linearly. With finalHeight 200 at interpolatedTime 0.25,
                    // it becomes 200 - 50 = 150.
                    lp.height = finalHeight - (finalHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
                super.applyTransformation(interpolatedTime, t)
            }

            // Returning true tells the framework the animation changes the view's size, which is
            // needed because layout params change every frame.
            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // Collapse speed of 1dp/ms
        animation.duration = (finalHeight / v.context.resources.displayMetrics.density).toLong() + 100
        // Passing null here is allowed and removes any listener.
        animation.setAnimationListener(listener)
        v.startAnimation(animation)
    }

    fun expand(v: View, viewHeight: Int = -1, scrollView: ScrollView? = null, listener: Animation.AnimationListener? = null) {
        // Without an explicit height, the view is measured for its natural height at the parent's
        // width. It is measured unbounded when the parent has no width yet, for example before its
        // first layout.
        val measuredHeight = if (viewHeight > 0) {
            viewHeight
        } else {
            val parentWidth = (v.parent as? View)?.width ?: 0
            val widthSpec = if (parentWidth > 0) {
                View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
            } else {
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            }
            v.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            v.measuredHeight
        }
        // Setting height 1 before showing the view keeps it from appearing at full size for a
        // frame before the animation starts.
        v.layoutParams.height = 1
        v.visibility = View.VISIBLE
        val animation = object : Animation() {
            // Height change of the previous frame, scrolled by on the next one
            var dy: Int = 0

            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // Scrolling by the previous frame's growth keeps the expanding view moving into
                // sight within the scroll view.
                scrollView?.scrollBy(0, dy)

                val targetHeight: Int = if (interpolatedTime == 1f) {
                    // The final frame uses WRAP_CONTENT when no explicit height was given, so
                    // later content changes can still resize the view.
                    if (viewHeight <= 0) ViewGroup.LayoutParams.WRAP_CONTENT else viewHeight
                } else {
                    (measuredHeight * interpolatedTime).toInt()
                }
                dy = targetHeight - v.layoutParams.height
                v.layoutParams.height = targetHeight
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // Expand speed of 1dp/ms
        animation.duration = (measuredHeight / v.context.resources.displayMetrics.density).toLong() + 100
        animation.setAnimationListener(listener)
        v.startAnimation(animation)
    }

    fun fadeIn(v: View, listener: Animation.AnimationListener? = null, durationCustom: Long = 100L) {
        // No fill-after is set, so the alpha change holds only while the animation runs, and the
        // caller must set visibility in the listener.
        val a: Animation = AlphaAnimation(0.0F, 1.0F)
        a.duration = durationCustom
        if (listener != null) a.setAnimationListener(listener)
        v.startAnimation(a)
    }

    fun fadeOut(v: View, listener: Animation.AnimationListener? = null, durationCustom: Long = 100L) {
        val a: Animation = AlphaAnimation(1.0F, 0.0F)
        a.duration = durationCustom
        if (listener != null) a.setAnimationListener(listener)
        v.startAnimation(a)
    }


    /**
     * Translations are absolute targets animated from the current values, not offsets. Both axes
     * share one duration.
     */
    fun move(v: View, translationX: Float, translationY: Float, listener: Animator.AnimatorListener? = null, durationCustom: Long = 100) {
        val animatorSetToTAMap = ObjectAnimator.ofFloat(v, "translationX", translationX)
        val animatorSetToTAMapY = ObjectAnimator.ofFloat(v, "translationY", translationY)

        val animatorSetAnim = AnimatorSet().also {
            it.playTogether(animatorSetToTAMap, animatorSetToTAMapY)
            it.duration = durationCustom
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    listener?.onAnimationStart(animation)
                }

                override fun onAnimationRepeat(animation: Animator) {
                    listener?.onAnimationRepeat(animation)
                }

                override fun onAnimationCancel(animation: Animator) {
                    listener?.onAnimationCancel(animation)
                }

                // The framework also calls this after a cancel, so the view snaps to the targets
                // even then.
                override fun onAnimationEnd(animation: Animator) {
                    v.translationX = translationX
                    v.translationY = translationY
                    listener?.onAnimationEnd(animation)
                }
            })
        }

        animatorSetAnim.start()
    }

    /**
     * Subclasses only need to implement onAnimationEnd.
     */
    abstract class AnimationEndListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            // no op
        }

        override fun onAnimationRepeat(animation: Animation?) {
            // no op
        }
    }

    /**
     * The pivot arguments do not set the view's pivot. They only feed the translation computed
     * below, while scaling happens around the view's current pivot.
     */
    fun scaling(v: View, startScale: Float, endScale: Float, pivotX: Float, pivotY: Float, listener: Animator.AnimatorListener? = null, durationCustom: Long = 100) {
        val animatorSetSTAMapX = ObjectAnimator.ofFloat(v, "scaleX", startScale, endScale)
        val animatorSetSTAMapY = ObjectAnimator.ofFloat(v, "scaleY", startScale, endScale)

        // When growing, the view moves by its current pivot minus the given point. With view pivot
        // 100 and pivotX 40, translationX animates to 60. When shrinking, translation returns to
        // 0.
        val movePair = if (startScale <= endScale){
             Pair(v.pivotX - pivotX, v.pivotY - pivotY)
        } else {
            Pair(0f, 0f)
        }

        val animatorSetToTAMap = ObjectAnimator.ofFloat(v, "translationX", movePair.first)
        val animatorSetToTAMapY = ObjectAnimator.ofFloat(v, "translationY", movePair.second)

        val animatorSetAnim = AnimatorSet().also{
            it.playTogether(animatorSetSTAMapX, animatorSetSTAMapY, animatorSetToTAMap, animatorSetToTAMapY)
            it.duration = durationCustom
            if (listener != null) it.addListener(listener)
        }
        animatorSetAnim.start()
    }
}
