/*
 * Hosts the music list, player bar and full player in one MotionLayout with list, player_bar,
 * player and hidden states, and reacts to moves between them. onCreate reads a flag that
 * newInstance stores; onActivityCreated then binds the viewModel and adapter and wires the seek
 * bar and the long-press seeking on the skip and previous buttons. Unless the flag is set, it then
 * moves to the list state. Position and duration updates go to both seek bars, and selecting a
 * cell moves the playing-icon animation and jumps to the player state. Inherited flags set by
 * clicks and transition callbacks are read on completion, where each state sets the tab bar offset
 * and sends tracking, switches fragments or deletes the player.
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
import li.yapp.sdk.databinding.FragmentMusicListToPlayerBinding
import li.yapp.sdk.model.data.YLMusicCell

internal class YLMusicListToPlayerFragment : YLMusicChildBaseFragment() {

    var binding: FragmentMusicListToPlayerBinding? = null

    /**
     * When true, onActivityCreated skips forcing the list state, leaving the layout in its initial
     * state.
     */
    var shouldTransitionPlayer: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one newInstance writes; missing arguments or a missing key give
        // false.
        shouldTransitionPlayer = arguments?.getBoolean("ARGS_SHOULD_TRANSITION_PLAYER", false) ?: false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding?.let { binding_ ->
            binding_.viewModel = viewModel
            binding_.musicList.adapter = adapter
            binding_.lifecycleOwner = viewLifecycleOwner

            // Both skip buttons get fast-forward and both previous buttons get fast-backward, so
            // long presses act alike in the bar and the full player.
            setSeekBarCallback(binding_.playerSeekBar)
            setFastForwardLongClickListener(binding_.playerSkipButton)
            setFastForwardLongClickListener(binding_.playerBarSkipButton)
            setFastBackwardLongClickListener(binding_.playerPrevButton)
            setFastBackwardLongClickListener(binding_.playerBarPrevButton)

            if(!shouldTransitionPlayer) {
                binding?.motionLayout?.transitionToState(R.id.list)
            }

            hideProgress()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return DataBindingUtil.inflate<FragmentMusicListToPlayerBinding>(inflater, R.layout.fragment_music_list_to_player, container, false).also { binding = it }.root
    }

    /**
     * The inherited three-argument overload applies the same position to the full-player and
     * player-bar seek bars.
     */
    override fun setPos(pos: Long) {
        binding?.let { binding_ ->
            setPos(binding_.playerSeekBar, binding_.playerBarSeekBar, pos)
        }
    }

    override fun setDuration(duration: Long) {
        binding?.let { binding_ ->
            setDuration(binding_.playerSeekBar, binding_.playerBarSeekBar, duration)
        }
    }

    override fun onPlayerBarClick() {
        // Clicks are dropped while inTransition is set; the trigger callback raises it and every
        // completion clears it.
        if (inTransition) return

        binding?.let { binding_ ->
            transitionToPlayer(binding_.motionLayout)
        }
    }

    override fun onPlayerBarButtonClick() {
        if (inTransition) return
        // Set before the transition starts, so the completion handler switches to the list
        // fragment once player_bar is reached.
        clickedPlayerBarButton = true

        binding?.let { binding_ ->
            onPlayerBarButtonClick(binding_.motionLayout)
        }
    }

    override fun setCurrentCells(oldIndex: Int, currentCell: YLMusicCell) {
        super.setCurrentCells(oldIndex, currentCell)

        binding?.let { binding_ ->
            binding_.musicList?.let {
                // Stops the animation on the row at oldIndex before starting the icon on the
                // current row.
                stopPlayAnimation(it, oldIndex)
                startPlayingIconAnimation(it)
            }
        }

        // Any cell selection jumps straight to the full player, from the list as well.
        binding?.motionLayout?.transitionToState(R.id.player)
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

                // The offset follows progress only from player_bar to player; e.g. at 0.4 it is
                // 0.4, reaching 1 when the full player shows.
                if (startId == R.id.player_bar && endId == R.id.player) {
                    setTabBarTransitionY(progress)
                }

                // Recomputed on every change, so on completion it tells whether the last
                // transition was headed to hidden.
                transitionHidden = endId == R.id.hidden
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                getId(currentId)

                when (currentId) {
                    R.id.list -> {
                        binding?.let {
                            startPlayingIconAnimation(it.musicList)
                        }

                        setTabBarTransitionY(1f)
                        sendListScreenTracking()
                    }
                    R.id.player -> {
                        setTabBarTransitionY(1f)
                        sendPlayerScreenTracking()
                    }
                    R.id.player_bar -> {
                        setTabBarTransitionY(0f)

                        // A player_bar completion reached on the way to hidden, or after a
                        // bar-button click, switches to the list fragment; otherwise the bar
                        // stays.
                        if (transitionHidden || clickedPlayerBarButton) {
                            changePlayerBarToListFragment()
                        }
                    }
                    R.id.hidden -> {
                        // Padding and tab bar offset are zeroed before the player is deleted.
                        setContentPaddingBottom(0f)
                        setTabBarTransitionY(0f)
                        deleteMusicPlayer()
                    }
                    else -> {
                        setTabBarTransitionY(0f)
                    }
                }

                inTransition = false
            }

            override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {
                getId(triggerId)
                // In this fragment the flag is raised on a trigger, not on progress change as in
                // the bar fragment.
                inTransition = true
            }
        })
    }

    override fun setViewModelObserve() {
        super.setViewModelObserve()

        viewModel.designConfig.observe(viewLifecycleOwner, Observer { designConfig ->
            designConfig?.let {
                binding?.let { binding_ ->
                    setColor(it, binding_.playerBarButtonImage, binding_.playerSeekBar,
                        binding_.playerPrevButtonImage, binding_.playerPlayButtonImage, binding_.playerSkipButtonImage,
                        binding_.playerBarPrevButtonImage, binding_.playerBarPlayButtonImage, binding_.playerBarSkipButtonImage, binding_.playerBarSeekBar,
                        binding_.musicList)
                }
            }
        })
    }

    companion object {
        private val TAG: String = YLMusicListToPlayerFragment::class.java.simpleName

        /**
         * With no argument the flag is false, so the fragment opens on the list state.
         */
        fun newInstance(shouldTransitionPlayer: Boolean = false): YLMusicListToPlayerFragment = YLMusicListToPlayerFragment().apply {
            arguments = Bundle().apply {
                putBoolean("ARGS_SHOULD_TRANSITION_PLAYER", shouldTransitionPlayer)
            }
        }
    }
}
