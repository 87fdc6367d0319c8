package li.yapp.sdk.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * The music player's MotionLayout. It covers the whole screen in every state, but takes only the touches that
 * start on one of its shown parts: while the player is folded into its bar, a touch beside the bar goes to the
 * screen below.
 */
class YLMediaPlayerMotionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MotionLayout(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN && !isOverShownChild(event.x, event.y)) {
            return false
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Whether a shown child (visible and not fully transparent) lies under x, y (in this layout's coordinates), as
     * the child is drawn, with its translation.
     */
    fun isOverShownChild(x: Float, y: Float): Boolean {
        return (0 until childCount).map { getChildAt(it) }.any {
            it.visibility == View.VISIBLE && it.alpha > 0f &&
                x >= it.left + it.translationX && x < it.right + it.translationX &&
                y >= it.top + it.translationY && y < it.bottom + it.translationY
        }
    }
}
