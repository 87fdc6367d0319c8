/*
 * Base fragment for the children of a music screen: it passes playback updates into its own view
 * model and sends user actions out to a parent YLMusicFragment, and it forwards layout changes to
 * YLMainActivity. In onActivityCreated it sets itself as the view model's callback and runs the
 * observer and motion hooks, then loads the parent's music data and current cell into the view
 * model. Updates come in through setters that write LiveData on the view model. Clicks, long
 * presses and seek gestures go out to the parent. Subclasses fill in the empty hooks
 * (setDuration(Long), setPos(Long), setMotionLayoutCallback) to bind their own views.
 */
package li.yapp.sdk.view.fragment

import android.graphics.ColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import li.yapp.sdk.R
import li.yapp.sdk.model.data.YLMusicCell
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.viewmodel.fragment.YLMusicChildViewModel
import li.yapp.sdk.viewmodel.fragment.YLMusicViewModel

/**
 * The view model raises play, prev, skip and select events through CallBack, and this class passes
 * them to the parent; onPlayerBarClick and onPlayerBarButtonClick do nothing here.
 */
open class YLMusicChildBaseFragment : Fragment(), YLMusicChildViewModel.CallBack {

    companion object {
        val TAG = YLMusicChildBaseFragment::class.java.simpleName
        const val PLUS_VALUE = 1000
        const val MINUS_VALUE = -1000
    }

    internal var transitionHidden = false
    internal var clickedPlayerBarButton = false
    internal var inTransition = false
    /**
     * Built with the fragment instance; its callBack is set only in onActivityCreated.
     */
    internal val viewModel = YLMusicChildViewModel()
    /**
     * Its cell list is cleared and refilled each time the cells LiveData emits, in
     * setViewModelObserve.
     */
    internal val adapter =
        YLMusicFragment.YLMusicAdapter()

    /**
     * Returns null when the parent is not a YLMusicFragment, and then every call that forwards
     * through it does nothing.
     */
    fun parentMusicFragment(): YLMusicFragment? {
        return parentFragment as? YLMusicFragment
    }

    internal fun changePlayerBarToListFragment() {
        parentMusicFragment()?.changePlayerBarToListFragment()
    }

    fun currentTimeText(currentTimeText: String) {
        viewModel.currentTimeText.setValue(currentTimeText)
    }

    internal fun deleteMusicPlayer() {
        val mainActivity = activity as? YLMainActivity
        mainActivity?.deleteMusicPlayer()
    }

    /**
     * Turns a MotionLayout state id into a label, e.g. R.id.player_bar gives "player_bar"; any id
     * not listed gives "unknown".
     */
    internal fun getId(id: Int): String {
        return when (id) {
            R.id.list -> {
                "list"
            }
            R.id.player -> {
                "player"
            }
            R.id.player_bar -> {
                "player_bar"
            }
            R.id.hidden -> {
                "hidden"
            }
            else -> {
                "unknown"
            }
        }
    }

    internal fun hideProgress() {
        val parentFragment = this.parentFragment as? YLMusicFragment
        parentFragment?.hideProgress()
    }

    /**
     * The callback and observers are set up before the data is loaded, so cells set by
     * setMusicData already reach the adapter; viewLifecycleOwner can be used here because the view
     * already exists at this point.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.callBack = this
        setViewModelObserve()
        setMotionLayoutCallback()
        parentMusicFragment()?.musicData?.let {
            viewModel.setMusicData(it)
        }
        parentMusicFragment()?.getCurrentCell()?.let {
            viewModel.setCurrentCell(it)
        }
        parentMusicFragment()?.setMusicDuration()
    }

    override fun onPlayButtonClick() {
        parentMusicFragment()?.onPlayButtonClick()
    }

    /**
     * In the full player it moves down to the bar state on its own layout; from the list the
     * parent does the transition; in any other state, such as player_bar, nothing happens.
     */
    internal fun onPlayerBarButtonClick(motionLayout: MotionLayout) {
        when (motionLayout.currentState) {
            R.id.player -> {
                motionLayout.transitionToState(R.id.player_bar)
            }
            R.id.list -> {
                (parentFragment as? YLMusicFragment)?.transitionListToPlayerBar()
            }
        }
    }

    override fun onPrevButtonClick() {
        parentMusicFragment()?.onPrevButtonClick()
    }

    override fun onSelectMusic(cell: YLMusicCell) {
        parentMusicFragment()?.onSelectMusic(cell)
    }

    override fun onSkipButtonClick() {
        parentMusicFragment()?.onSkipButtonClick()
    }

    internal fun sendListScreenTracking() {
        parentMusicFragment()?.sendListScreenTracking(
            viewModel.albumNameText.value,
            viewModel.screenNameId
        )
    }

    /**
     * The title is null when no cell is current.
     */
    internal fun sendPlayerScreenTracking() {
        parentMusicFragment()?.sendPlayerScreenTracking(
            viewModel.albumNameText.value,
            viewModel.currentCell.value?.title,
            viewModel.screenNameId
        )
    }

    /**
     * SRC_IN keeps each icon's shape and swaps its color; a null view is skipped.
     */
    open fun setColor(
        designConfig: YLMusicViewModel.DesignConfig,
        playerBarButton: ImageView?,
        playerSeekBar: SeekBar?,
        playerPrevButton: ImageView?,
        playerPlayButton: ImageView?,
        playerSkipButton: ImageView?,
        playerBarPrevButton: ImageView?,
        playerBarPlayButton: ImageView?,
        playerBarSkipButton: ImageView?,
        playerBarSeekBar: ProgressBar?,
        musicList: RecyclerView?
    ) {
        playerBarButton?.setColorFilter(
            designConfig.playerBarButtonColor,
            android.graphics.PorterDuff.Mode.SRC_IN
        )
        playerPrevButton?.setColorFilter(
            designConfig.playerPrevButtonColor,
            android.graphics.PorterDuff.Mode.SRC_IN
        )
        playerPlayButton?.setColorFilter(
            designConfig.playerPlayButtonColor,
            android.graphics.PorterDuff.Mode.SRC_IN
        )
        playerSkipButton?.setColorFilter(
            designConfig.playerSkipButtonColor,
            android.graphics.PorterDuff.Mode.SRC_IN
        )
        playerBarPrevButton?.setColorFilter(
            designConfig.playerBarPrevButtonColor,
            android.graphics.PorterDuff.Mode.SRC_IN
        )
        playerBarPlayButton?.setColorFilter(
            designConfig.playerBarPlayButtonColor,
            android.graphics.PorterDuff.Mode.SRC_IN
        )
        playerBarSkipButton?.setColorFilter(
            designConfig.playerBarSkipButtonColor,
            android.graphics.PorterDuff.Mode.SRC_IN
        )
        // The fill is tinted through progressDrawable, and the track behind it gets a plain
        // background color.
        playerBarSeekBar?.also {
            it.progressDrawable.setColorFilter(
                designConfig.playerBarProgressTintColor,
                android.graphics.PorterDuff.Mode.SRC_IN
            )
            it.setBackgroundColor(designConfig.playerBarProgressBackgroundTintColor)
        }
        // Each call adds a new divider decoration instead of replacing the old one.
        musicList?.also {
            val ld = ColorDrawable(designConfig.listBorderColor)
            val dividerItemDecoration =
                DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(ld)
            it.addItemDecoration(dividerItemDecoration)
        }
    }

    internal fun setContentPaddingBottom(ratio: Float) {
        val mainActivity = activity as? YLMainActivity
        mainActivity?.setContentPaddingBottom(ratio)
    }

    /**
     * The base ignores oldIndex; overrides get it to update the previous row.
     */
    open fun setCurrentCells(oldIndex: Int, currentCell: YLMusicCell) {
        viewModel.currentCell.setValue(currentCell)
    }

    fun setCurrentCells(currentCell: YLMusicCell) {
        viewModel.currentCell.setValue(currentCell)
    }

    fun setCurrentRestTime(currentRestTime: String) {
        viewModel.restTimeText.setValue(currentRestTime)
    }

    /**
     * Both bars share one max, so positions from setPos fill them equally; e.g. a duration of
     * 245000 gives max 245000 on each. toInt keeps only the low 32 bits of larger values.
     */
    internal fun setDuration(playerSeekBar: SeekBar, playerBarSeekBar: ProgressBar, duration: Long) {
        playerSeekBar.max = duration.toInt()
        playerBarSeekBar.max = duration.toInt()
    }

    open fun setDuration(duration: Long) {
    }

    /**
     * Returning true uses up the long click, so no normal click follows it. The touch listener
     * returns false, so the gesture still reaches long-click detection. ACTION_UP calls
     * onLongClickTouchUp on every release, even after a short tap.
     */
    open fun setFastBackwardLongClickListener(button: ConstraintLayout) {
        button.setOnLongClickListener {
            parentMusicFragment()?.onFastBackwardLongClickListener()
            return@setOnLongClickListener true
        }

        button.setOnTouchListener { v, event ->
            if (event.action ==  MotionEvent.ACTION_UP) {
                parentMusicFragment()?.onLongClickTouchUp()
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Same gesture handling as fast backward, but starts a forward seek.
     */
    open fun setFastForwardLongClickListener(button: ConstraintLayout) {
        button.setOnLongClickListener {
            parentMusicFragment()?.onFastForwardLongClickListener()
            return@setOnLongClickListener true
        }

        button.setOnTouchListener { v, event ->
            if (event.action ==  MotionEvent.ACTION_UP) {
                parentMusicFragment()?.onLongClickTouchUp()
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Sets the new current cell, then marks the row at oldIndex NotSelect; if cells has no value,
     * that row is left unchanged.
     */
    fun setNextCell(oldIndex: Int, currentCell: YLMusicCell) {
        viewModel.currentCell.setValue(currentCell)
        viewModel.cells.value?.get(oldIndex)?.playState?.setValue(YLMusicCell.PlayState.NotSelect)
    }

    internal fun setPos(playerSeekBar: SeekBar, playerBarSeekBar: ProgressBar, pos: Long) {
        playerSeekBar.progress = pos.toInt()
        playerBarSeekBar.progress = pos.toInt()
    }

    open fun setPos(pos: Long) {
    }

    /**
     * Only onStopTrackingTouch seeks, so the player jumps once, when the finger lifts, and not at
     * every step of the drag.
     */
    open fun setSeekBarCallback(playerSeekBar: SeekBar) {
        playerSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.also {
                    parentMusicFragment()?.setPosFromUser(it.progress)
                }
            }

        })
    }

    internal fun setTabBarTransitionY(progress: Float) {
        val mainActivity = activity as? YLMainActivity
        mainActivity?.setTabBarTransitionY(progress)
    }

    open fun setMotionLayoutCallback(
    ) {

    }


    override fun onPlayerBarClick() {}

    override fun onPlayerBarButtonClick() {}

    /**
     * The observer is tied to the view lifecycle, so it stops when the view is destroyed. The list
     * is copied into a new ArrayList so the adapter does not share the view model's list, and
     * notifyDataSetChanged redraws every row.
     */
    open fun setViewModelObserve() {
        viewModel.cells.observe(this.viewLifecycleOwner, Observer {
            it?.let {
                adapter.apply {
                    getCells().clear()
                    setCells(ArrayList(it))
                    notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * 再生アイコンのアニメーション開始
     */
    internal fun startPlayingIconAnimation(musicList: RecyclerView) {
        // This runs only while playing. findViewHolderForAdapterPosition gives null for a row that
        // is not laid out, and then no animation starts. KeyPath("**") matches every layer, so the
        // cell's iconColor tints the whole Lottie animation.
        viewModel.getCurrentIndex().takeIf { viewModel.isPlaying() }?.also { index ->
            val holder =
                musicList.findViewHolderForAdapterPosition(index) as? YLMusicFragment.YLMusicViewHolder

            holder?.binding?.playingIcon?.apply {
                setAnimation(R.raw.music_playing)
                playAnimation()
                val filter = SimpleColorFilter(adapter.getCells()[index].designConfig.iconColor)
                val keyPath = KeyPath("**")
                val callback: LottieValueCallback<ColorFilter> = LottieValueCallback(filter)
                addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback)
            }
        }
    }

    /**
     * 再生アイコンアニメーション停止
     */
    internal fun stopPlayAnimation(musicList: RecyclerView, index: Int) {
        // Cancels both the view's animation and its LottieDrawable's; a row that is not laid out
        // is skipped.
        val holder = musicList.findViewHolderForAdapterPosition(index) as? YLMusicFragment.YLMusicViewHolder
        holder?.binding?.playingIcon?.apply {
            cancelAnimation()
            val lottieDrawable = drawable as? LottieDrawable
            lottieDrawable?.cancelAnimation()
        }
    }

    internal fun transitionToPlayer(motionLayout: MotionLayout) {
        motionLayout.transitionToState(R.id.player)
    }

}
