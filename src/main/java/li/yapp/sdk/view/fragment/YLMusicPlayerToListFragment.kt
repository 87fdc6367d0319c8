/*
 * Runs a music screen in which the song list, the full player and the mini player are states of
 * one MotionLayout, while playback state and helpers come from YLMusicChildBaseFragment.
 * onCreateView inflates the binding, and onActivityCreated then wires the view model, list
 * adapter, seek bar and long-press seek buttons, so the binding must already exist at that point.
 * onTransitionTrigger sets inTransition, the tap handlers ignore taps while it is set, and
 * onTransitionCompleted clears it. The completed state decides the tab bar offset, which screen is
 * tracked, and whether the mini player goes back to the list fragment or the player is deleted.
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
import li.yapp.sdk.databinding.FragmentMusicPlayerToListBinding
import li.yapp.sdk.model.data.YLMusicCell
import timber.log.Timber

class YLMusicPlayerToListFragment : YLMusicChildBaseFragment() {
    /**
     * Assigned in onCreateView. Every other method reaches the views through safe calls, so a call
     * that arrives while this is null does nothing.
     */
    var binding: FragmentMusicPlayerToListBinding? = null

    companion object {
        private val fragmentClassName = YLMusicPlayerToListFragment::class.java.simpleName

        fun newInstance(): YLMusicPlayerToListFragment {
            return YLMusicPlayerToListFragment()
        }
    }

    /**
     *  アクティビティ生成後、データバインディングなどViewModelを使う
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the view was never created, nothing is wired and the screen stays inert.
        binding?.also {
            it.viewModel = viewModel
            it.musicList.adapter = adapter
            // Bound to the view's lifecycle, so the data-bound LiveData stops updating when the
            // view is destroyed, even if the fragment lives on.
            it.lifecycleOwner = viewLifecycleOwner
            setSeekBarCallback(it.playerSeekBar)
            // The skip and previous buttons of both the full player and the mini player get
            // long-press seeking.
            setFastForwardLongClickListener(it.playerSkipButton)
            setFastForwardLongClickListener(it.playerBarSkipButton)
            setFastBackwardLongClickListener(it.playerPrevButton)
            setFastBackwardLongClickListener(it.playerBarPrevButton)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_music_player_to_list, container, false)
        return binding!!.root
    }

    /**
     * ミニプレイヤーのボタンがタップされた
     */
    override fun onPlayerBarButtonClick() {
        // Taps are dropped while a transition runs, so one animation cannot be started on top of
        // another.
        if (inTransition) {
            return
        }
        // Set before the transition starts so that onTransitionCompleted can see it when the
        // player_bar state is reached and hand off with changePlayerBarToListFragment.
        clickedPlayerBarButton = true
        binding?.also {
            onPlayerBarButtonClick(it.motionLayout)
        }
    }

    /**
     * ミニプレイヤーがタップされた
     */
    override fun onPlayerBarClick() {
        if (inTransition) {
            return
        }
        binding?.also {
            transitionToPlayer(it.motionLayout)
        }
    }

    /**
     * プレイヤーに出力するオーディオを設定する
     *
     * @param oldIndex 以前のオーディオの位置
     * @param currentCell オーディオの情報
     */
    override fun setCurrentCells(oldIndex: Int, currentCell: YLMusicCell) {
        // The base class updates the shared current cell first, and the list animations below are
        // then moved to match it.
        super.setCurrentCells(oldIndex, currentCell)

        // リストのオーディオアニメーションを停止する
        binding?.musicList?.also {
            // Stops the playing animation on the row at oldIndex, which is the previously playing
            // song.
            stopPlayAnimation(it, oldIndex)
        }

        // 再生中のオーディオのアニメーションを開始する
        binding?.musicList?.also {
            startPlayingIconAnimation(it)
        }

        // プレイヤーへ遷移する
        binding?.motionLayout?.transitionToState(R.id.player)
    }

    /**
     * プレイヤーのシークバーに曲の長さをセットする
     *
     * @param duration 曲の長さ
     */
    override fun setDuration(duration: Long) {
        binding?.also {
            // The full player's seek bar and the mini player's seek bar get the same duration.
            setDuration(it.playerSeekBar, it.playerBarSeekBar, duration)
        }
    }

    /**
     * 画面遷移のコールバックを設定する
     */
    override fun setMotionLayoutCallback() {
        binding?.motionLayout?.setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                Timber.tag(fragmentClassName).d("onTransitionCompleted: getStateTransition: ${getId(currentId)}")

                // Each completed state sets the tab bar offset, and every branch falls through to
                // clear inTransition at the end.
                if (currentId == R.id.list) {
                    binding?.also {
                        it.musicList?.also { list ->
                            startPlayingIconAnimation(list)
                        }
                    }
                    // The list and player states pass 1.0, while player_bar, hidden and any other
                    // state pass 0.0.
                    setTabBarTransitionY(1.0f)
                    sendListScreenTracking()
                } else if (currentId == R.id.player) {
                    setTabBarTransitionY(1.0f)
                    sendPlayerScreenTracking()
                } else if (currentId == R.id.player_bar) {
                    setTabBarTransitionY(0.0f)

                    // transitionHidden is true when the last progress update headed toward hidden.
                    // A drag toward hidden that settles back on player_bar therefore still
                    // triggers the handoff.
                    if (transitionHidden || clickedPlayerBarButton) {
                        changePlayerBarToListFragment()
                    }
                } else if (currentId == R.id.hidden) {
                    // The bottom padding is cleared before the player is deleted, so the content
                    // does not keep space for a bar that is gone.
                    setContentPaddingBottom(0.0f)
                    setTabBarTransitionY(0.0f)
                    deleteMusicPlayer()
                } else {
                    setTabBarTransitionY(0.0f)
                }
                // Clearing this lets the tap handlers respond again.
                inTransition = false
            }

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, id: Int, prog: Float) {
                Timber.tag(fragmentClassName).d("onTransitionChange: getStateTransition: ${getId(startId)} -> ${getId(id)}, progress=$prog")

                // ミニプレイヤーからプレイヤーへの遷移に合わせてタブバーを動かす
                if (startId == R.id.player_bar && id == R.id.player) {
                    // The tab bar follows the drag. At prog 0.5 it is halfway, and it reaches 1.0
                    // on arrival, which matches the value set when the player state completes.
                    setTabBarTransitionY(prog)
                }

                // Updated on every progress callback, so it reflects only the latest target state.
                transitionHidden = (id == R.id.hidden)
            }

            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, id: Int) {
                Timber.tag(fragmentClassName).d("onTransitionStarted: getStateTransition: ${getId(startId)} -> ${getId(id)}")
            }

            override fun onTransitionTrigger(motionLayout: MotionLayout?, startId: Int, positive: Boolean, prog: Float) {
                Timber.tag(fragmentClassName).d("onTransitionTrigger: getStateTransition: ${getId(startId)}")

                // 複数回画面遷移アニメーションがされないようフラグで排除する
                inTransition = true
            }
        })
    }

    /**
     * プレイヤーのシークバーに再生ポジションをセットする
     *
     * @param pos 再生ポジション
     */
    override fun setPos(pos: Long) {
        binding?.also {
            // Both seek bars are moved to the same playback position.
            setPos(it.playerSeekBar, it.playerBarSeekBar, pos)
        }
    }

    override fun setViewModelObserve() {
        super.setViewModelObserve()

        viewModel.designConfig.observe(viewLifecycleOwner, Observer {
            // A null design config leaves the current colors unchanged.
            if (it == null) {
                return@Observer
            }
            // The one design config colors the buttons and seek bars of both players and the list.
            binding?.also { binding ->
                setColor(
                    it,
                    binding.playerBarButtonImage,
                    binding.playerSeekBar,
                    binding.playerPrevButtonImage,
                    binding.playerPlayButtonImage,
                    binding.playerSkipButtonImage,
                    binding.playerBarPrevButtonImage,
                    binding.playerBarPlayButtonImage,
                    binding.playerBarSkipButtonImage,
                    binding.playerBarSeekBar,
                    binding.musicList
                )
            }
        })
    }
}
