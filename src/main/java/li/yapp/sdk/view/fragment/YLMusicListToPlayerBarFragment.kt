/*
 * Animates a MotionLayout from its start state to its end state each time the fragment resumes,
 * and answers the animation's progress by offsetting the tab bar. When the player_bar state is
 * reached, it asks the parent YLMusicFragment to swap in the list fragment. The binding is created
 * in onCreateView and filled in onActivityCreated with the inherited viewModel and adapter. The
 * base-class hooks setMotionLayoutCallback and setViewModelObserve attach the transition listener
 * and apply design colors. The inherited inTransition flag is raised while progress changes and
 * cleared on completion.
 */
package li.yapp.sdk.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import li.yapp.sdk.R
import li.yapp.sdk.databinding.FragmentMusicListToPlayerBarBinding

internal class YLMusicListToPlayerBarFragment : YLMusicChildBaseFragment() {

    /**
     * Assigned in onCreateView and null before then, so every use goes through a safe call and
     * does nothing without a view.
     */
    var binding: FragmentMusicListToPlayerBarBinding? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding?.let { binding_ ->
            binding_.viewModel = viewModel
            binding_.musicList.adapter = adapter
            // Giving the binding the view's lifecycle lets LiveData bound in the layout stop
            // updating once the view is destroyed.
            binding_.lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return DataBindingUtil.inflate<FragmentMusicListToPlayerBarBinding>(inflater, R.layout.fragment_music_list_to_player_bar, container, false).also { binding = it }.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this fragment replays the transition that the
        // listener below reacts to.
        binding?.motionLayout?.transitionToEnd()
    }

    override fun setMotionLayoutCallback() {
        binding?.motionLayout?.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
                getId(startId)
                getId(endId)
            }

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
                getId(startId)
                getId(endId)
                inTransition = true

                // The offset is 1 - progress only for list to player_bar; e.g. progress 0.25 gives
                // 0.75, reaching 0 at the end.
                if (startId == R.id.list && endId == R.id.player_bar) {
                    setTabBarTransitionY(1 - progress)
                }
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                getId(currentId)
                // Both branches reset the tab bar to 0; only the player_bar end state also asks
                // the parent to switch, and nothing happens if the parent is not a
                // YLMusicFragment.
                if (currentId == R.id.player_bar) {
                    setTabBarTransitionY(0f)
                    (parentFragment as? YLMusicFragment)?.changePlayerBarToListFragment()
                } else {
                    setTabBarTransitionY(0f)
                }

                inTransition = false
            }

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
                getId(triggerId)
            }
        })
    }

    override fun setViewModelObserve() {
        super.setViewModelObserve()

        viewModel.designConfig.observe(viewLifecycleOwner, Observer { designConfig ->
            designConfig?.let {
                binding?.let { binding_ ->
                    setColor(it, binding_.playerBarButtonImage, null, null, null, null,
                        binding_.playerBarPrevButtonImage, binding_.playerBarPlayButtonImage, binding_.playerBarSkipButtonImage, binding_.playerBarSeekBar,
                        binding_.musicList)
                }
            }
        })
    }

    companion object {
        private val TAG: String = YLMusicListToPlayerBarFragment::class.java.simpleName

        fun newInstance(): YLMusicListToPlayerBarFragment = YLMusicListToPlayerBarFragment()
    }
}
