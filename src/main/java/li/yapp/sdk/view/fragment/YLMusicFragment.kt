package li.yapp.sdk.view.fragment

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.databinding.CellMusicBinding
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.data.YLMusicCell
import li.yapp.sdk.model.data.YLMusicData
import li.yapp.sdk.repository.fragment.YLMusicLocalDataSource
import li.yapp.sdk.repository.fragment.YLMusicRemoteDataSource
import li.yapp.sdk.repository.fragment.YLMusicRepository
import li.yapp.sdk.service.YLMusicService
import li.yapp.sdk.usecase.fragment.YLMusicUseCase
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.viewmodel.fragment.YLMusicViewModel

/**
 * The music player's drawer of the main screen, for the album (music document) at its request URL. It loads the
 * album once the drawer has slid in, shows it in one of its screens (the child fragments: the album list that
 * opens the player, the list folding into the player bar, the bar that opens the player and the list) and plays
 * the chosen track through [YLMusicService], which it starts and binds to.
 *
 * A chosen track plays; play pauses and resumes it, skip and prev go to the next and previous tracks (around the
 * album), a long press on them moves forward or backward through the track until the press ends, and a track
 * played to its end is followed by the next one (the last one stops). The screen shown hears the track's length,
 * position and the times played and left.
 */
class YLMusicFragment : YLBaseFragment(), YLMusicViewModel.Callback, YLMusicService.Listener {

    /** The album shown, once loaded. */
    var musicData: YLMusicData? = null
        private set

    private var selectedCell: YLMusicCell? = null
    private var musicService: YLMusicService? = null
    private var serviceContext: Context? = null
    private var progressBar: ProgressBar? = null
    private val handler = Handler(Looper.getMainLooper())
    private var fastSeek: Runnable? = null
    /** A reload asked for before the drawer was attached (its slide-in may end first), done once it is created. */
    private var reloadOnCreate = false

    private val viewModel: YLMusicViewModel by lazy {
        val application = requireActivity().application
        val repository = YLMusicRepository(
            YLMusicRemoteDataSource(YLRetrofitModule.provideYLService(application)),
            YLMusicLocalDataSource(application.contentResolver)
        )
        val useCase = YLMusicUseCase(repository, (application as YLApplication).config)
        ViewModelProvider(this, YLMusicViewModel.Factory(useCase, this)).get(YLMusicViewModel::class.java)
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            musicService = (binder as? YLMusicService.LocalBinder)?.service?.also {
                it.listener = this@YLMusicFragment
            }
            setMusicDuration()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            musicService = null
        }
    }

    /** Shows the position of the track while the drawer is in front. */
    private val positionUpdater = object : Runnable {
        override fun run() {
            showPosition()
            handler.postDelayed(this, POSITION_INTERVAL)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext().applicationContext
        val intent = Intent(context, YLMusicService::class.java)
        context.startService(intent)
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            serviceContext = context
        }
        viewModel.musicData.observe(this, Observer { showMusicData(it) })
        if (reloadOnCreate) reloadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_music, container, false)
        progressBar = view.findViewById(R.id.music_progress_bar)
        return view
    }

    override fun onResume() {
        super.onResume()
        handler.post(positionUpdater)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(positionUpdater)
        stopFastSeek()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressBar = null
    }

    override fun onDestroy() {
        super.onDestroy()
        musicService?.takeIf { it.listener === this }?.listener = null
        musicService = null
        serviceContext?.unbindService(connection)
        serviceContext = null
    }

    /** Loads the album at the request URL; the tracks found on the device play from there when it may read them. */
    override fun reloadData() {
        val url = arguments?.getString(ARG_REQUEST_URL) ?: return
        reloadOnCreate = context == null
        if (reloadOnCreate) return
        progressBar?.visibility = View.VISIBLE
        val useLocalMusic = ContextCompat.checkSelfPermission(requireContext(),
            Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        viewModel.reloadData(url, useLocalMusic)
    }

    override fun showReloadDataError() {
        hideProgress()
        (activity as? YLMainActivity)?.showMusicReloadDataErrorSnackbar()
    }

    /** A reloaded album keeps the track chosen when it is still there. */
    private fun showMusicData(data: YLMusicData) {
        val old = selectedCell
        selectedCell = old?.let { data.cells.firstOrNull { it.index == old.index && it.link == old.link } }
            ?.also { it.playState.value = old.playState.value }
        if (old != null && selectedCell == null) {
            musicService?.stop()
        }
        musicData = data
        showChild(YLMusicListToPlayerFragment.newInstance())
    }

    private fun showChild(child: YLMusicChildBaseFragment) {
        childFragmentManager.beginTransaction().apply {
            replace(R.id.music_child_container, child)
            commit()
        }
    }

    private fun currentChild(): YLMusicChildBaseFragment? =
        childFragmentManager.findFragmentById(R.id.music_child_container) as? YLMusicChildBaseFragment

    fun hideProgress() {
        progressBar?.visibility = View.GONE
    }

    /** The track chosen, or null before any is. */
    fun getCurrentCell(): YLMusicCell? = selectedCell

    /** Gives the screen shown the track's length and position. */
    fun setMusicDuration() {
        val service = musicService ?: return
        currentChild()?.setDuration(service.duration.toLong())
        showPosition()
    }

    private fun showPosition() {
        val service = musicService ?: return
        val child = currentChild() ?: return
        val position = service.currentPosition.toLong()
        child.setPos(position)
        child.currentTimeText(YLMusicViewModel.timeText(position))
        child.setCurrentRestTime(YLMusicViewModel.restTimeText(position, service.duration.toLong()))
    }

    /** A track of the list was chosen (it shows as playing already): it plays, or plays on if it was chosen before. */
    fun onSelectMusic(cell: YLMusicCell) {
        val old = selectedCell
        if (old === cell) {
            cell.playState.value = YLMusicCell.PlayState.Play
            musicService?.takeIf { !it.isPlaying }?.resume()
        } else {
            old?.playState?.value = YLMusicCell.PlayState.NotSelect
            selectedCell = cell
            cell.playState.value = YLMusicCell.PlayState.Play
            play(cell)
        }
        currentChild()?.setCurrentCells(old?.index ?: cell.index, cell)
    }

    /** Plays cell in place of the track chosen (skip, prev, the end of a track). */
    private fun changeCell(cell: YLMusicCell) {
        val old = selectedCell
        selectedCell = cell
        old?.takeIf { it !== cell }?.playState?.value = YLMusicCell.PlayState.NotSelect
        currentChild()?.setNextCell(old?.index ?: cell.index, cell)
        cell.playState.value = YLMusicCell.PlayState.Play
        play(cell)
    }

    private fun play(cell: YLMusicCell) {
        currentChild()?.let {
            it.setDuration(0)
            it.setPos(0)
        }
        musicService?.play(cell.link?._href.orEmpty())
        showPosition()
    }

    /** Pauses the track playing, plays the paused one on; with no track chosen, the album plays from its first. */
    fun onPlayButtonClick() {
        val cell = selectedCell
        if (cell == null) {
            musicData?.cells?.firstOrNull()?.let { changeCell(it) }
            return
        }
        if (cell.playState.value == YLMusicCell.PlayState.Play) {
            musicService?.pause()
            cell.playState.value = YLMusicCell.PlayState.Stop
        } else {
            musicService?.resume()
            cell.playState.value = YLMusicCell.PlayState.Play
        }
    }

    fun onSkipButtonClick() {
        selectedCell?.let { viewModel.nextCell(it) }?.let { changeCell(it) }
    }

    fun onPrevButtonClick() {
        selectedCell?.let { viewModel.prevCell(it) }?.let { changeCell(it) }
    }

    /** The seek bar was let go at position milliseconds. */
    fun setPosFromUser(position: Int) {
        musicService?.seekTo(position)
        showPosition()
    }

    fun onFastForwardLongClickListener() {
        startFastSeek(YLMusicChildBaseFragment.PLUS_VALUE)
    }

    fun onFastBackwardLongClickListener() {
        startFastSeek(YLMusicChildBaseFragment.MINUS_VALUE)
    }

    /** The long press on skip or prev ended. */
    fun onLongClickTouchUp() {
        stopFastSeek()
    }

    /** Moves step milliseconds through the track every [FAST_SEEK_INTERVAL] milliseconds until stopped. */
    private fun startFastSeek(step: Int) {
        stopFastSeek()
        fastSeek = object : Runnable {
            override fun run() {
                musicService?.let { it.seekTo(it.currentPosition + step) }
                showPosition()
                handler.postDelayed(this, FAST_SEEK_INTERVAL)
            }
        }.also { handler.post(it) }
    }

    private fun stopFastSeek() {
        fastSeek?.let { handler.removeCallbacks(it) }
        fastSeek = null
    }

    /** The album list folded into the player bar: the bar's screen, which opens the player and the list, shows. */
    fun changePlayerBarToListFragment() {
        showChild(YLMusicPlayerToListFragment.newInstance())
    }

    /** The album list's bar button: the list folds into the bar. */
    fun transitionListToPlayerBar() {
        showChild(YLMusicListToPlayerBarFragment.newInstance())
    }

    fun sendListScreenTracking(albumName: String?, screenNameId: String?) {
        activity?.let { YLAnalytics.sendScreenTrackingForMusicList(it, albumName, screenNameId) }
    }

    fun sendPlayerScreenTracking(albumName: String?, musicTitle: String?, screenNameId: String?) {
        activity?.let { YLAnalytics.sendScreenTrackingForMusicPlayer(it, albumName, musicTitle, screenNameId) }
    }

    /** The drawer goes: the track fades out (in the service, which stops then). */
    fun fadeoutStop() {
        stopFastSeek()
        musicService?.fadeoutStop()
        selectedCell?.playState?.value = YLMusicCell.PlayState.Stop
    }

    /** The main screen goes: the track stops at once, and the service with it. */
    fun stopMusicService() {
        stopFastSeek()
        musicService?.stop()
        val context = context?.applicationContext ?: return
        context.stopService(Intent(context, YLMusicService::class.java))
    }

    override fun onMusicPrepared(duration: Int) {
        setMusicDuration()
    }

    override fun onMusicCompletion() {
        val cell = selectedCell ?: return
        val next = viewModel.cellAfterCompletion(cell)
        if (next != null) {
            changeCell(next)
        } else {
            cell.playState.value = YLMusicCell.PlayState.Stop
            showPosition()
        }
    }

    override fun onMusicSeekComplete() {
        showPosition()
    }

    override fun onMusicError() {
        selectedCell?.playState?.value = YLMusicCell.PlayState.Stop
    }

    /** The tracks of the album list; a row shows its track's number, or the "playing" animation once it's chosen. */
    class YLMusicAdapter : RecyclerView.Adapter<YLMusicViewHolder>() {
        private var items = ArrayList<YLMusicCell>()
        private var lifecycleOwner: LifecycleOwner? = null

        fun getCells(): ArrayList<YLMusicCell> = items

        fun setCells(cells: ArrayList<YLMusicCell>) {
            items = cells
        }

        /** The rows follow their track's play state while the screen of the list is shown. */
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            lifecycleOwner = runCatching { FragmentManager.findFragment<Fragment>(recyclerView).viewLifecycleOwner }
                .getOrNull()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YLMusicViewHolder =
            YLMusicViewHolder(CellMusicBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: YLMusicViewHolder, position: Int) {
            holder.binding.lifecycleOwner = lifecycleOwner
            holder.binding.cell = items[position]
            holder.binding.executePendingBindings()
        }

        override fun getItemCount(): Int = items.size
    }

    class YLMusicViewHolder(val binding: CellMusicBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val ARG_REQUEST_URL = "requestUrl"
        private const val POSITION_INTERVAL = 500L
        private const val FAST_SEEK_INTERVAL = 100L

        fun newInstance(requestUrl: String): YLMusicFragment = YLMusicFragment().apply {
            arguments = Bundle().apply { putString(ARG_REQUEST_URL, requestUrl) }
        }
    }
}
