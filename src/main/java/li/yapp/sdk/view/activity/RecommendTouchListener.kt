/*
 * Routes touches on the recommendation frame. While the recommendation image is more than half
 * transparent, each event goes straight to the page pager. Otherwise a gesture detector waits for
 * confirmed single taps. A tap inside the visible image reports a recommended-book click to the
 * view model, and a tap anywhere else rewinds the frame's motion transition to its start.
 */
package li.yapp.sdk.view.activity

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

internal class RecommendTouchListener(
    private val activity: YLBookReaderActivity
) : View.OnTouchListener {
    private val gestureDetector = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val recommendImage = activity.binding.recommendImage

            // The bound checks are inclusive, so a tap exactly on an edge of the image counts as
            // inside.
            when {
                recommendImage.visibility != View.VISIBLE -> {}
                e.x < recommendImage.left -> {}
                recommendImage.right < e.x -> {}
                e.y < recommendImage.top -> {}
                recommendImage.bottom < e.y -> {}
                else -> {
                    activity.viewModel.onRecommendBookClicked()
                    return true
                }
            }

            activity.binding.recommendFrame.transitionToStart()
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        val recommendImage = activity.binding.recommendImage

        if (recommendImage.alpha < 0.5f) {
            activity.binding.viewPager.dispatchTouchEvent(event)
        } else {
            gestureDetector.onTouchEvent(event)
        }
        // Returning false leaves the event unconsumed, so the frame's own touch handling still
        // runs.
        return false
    }
}
