/*
 * Keeps the header and footer in step with the recommendation frame's motion transition, except in
 * seek mode; a null seek-mode value counts as off. Any progress above zero shows both. While
 * progress rises, their alpha only goes up to meet it, and when it falls or holds, alpha follows
 * it exactly.
 */
package li.yapp.sdk.view.activity

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import kotlin.math.max

internal class RecommendTransitionListener(
    private val activity: YLBookReaderActivity
) : TransitionAdapter() {
    private var lastProgress = 0.0f

    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
        if (activity.viewModel.inSeekMode.value != true) {
            val visible = if (progress > 0) View.VISIBLE else View.INVISIBLE
            activity.binding.header.visibility = visible
            activity.binding.footer.visibility = visible

            if (progress - lastProgress > 0) {
                activity.binding.header.alpha = max(activity.binding.header.alpha, progress)
                activity.binding.footer.alpha = max(activity.binding.footer.alpha, progress)
            } else {
                activity.binding.header.alpha = progress
                activity.binding.footer.alpha = progress
            }
        }
        // Updated even in seek mode, so the next change compares against the real previous
        // progress.
        lastProgress = progress
    }
}
