/*
 * Reacts to seek-mode changes by scaling the page pager down to 56% over 200 ms on entry and back
 * to full size on exit. Clipping is turned off first so the scaled content can draw past its
 * bounds, and entry also rewinds the recommendation frame.
 */
package li.yapp.sdk.view.activity

import android.view.ViewGroup
import androidx.lifecycle.Observer

internal class SeekModeObserver(
    private val activity: YLBookReaderActivity
) : Observer<Boolean> {
    override fun onChanged(inSeekMode: Boolean) {
        if (inSeekMode) {
            (activity.binding.root as ViewGroup).clipChildren = false
            activity.binding.viewPager.apply {
                clipChildren = false
            }.animate()
                .scaleX(0.56f)
                .scaleY(0.56f)
                .setDuration(200L)
                .withEndAction {
                    // Only the pager's clipping comes back after shrinking; the root stays
                    // unclipped until the exit animation ends.
                    activity.binding.viewPager.clipChildren = true
                }
            activity.binding.recommendFrame.transitionToStart()
        } else {
            activity.binding.viewPager.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(200L)
                .withEndAction {
                    (activity.binding.root as ViewGroup).clipChildren = true
                }
        }
    }
}
