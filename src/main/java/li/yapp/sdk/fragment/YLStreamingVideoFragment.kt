/*
 * Keeps playback state in two fields, playWhenReady and position, that outlive the player:
 * onCreate seeds them from saved state or the autoStart argument, onStart builds a SimpleExoPlayer
 * from them, and onStop copies the player's state back before releasing it. onSaveInstanceState
 * reads the live player when there is one and the fields otherwise. The public player property is
 * null while the fragment is not started, and also when the URL is null or empty.
 */
package li.yapp.sdk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import li.yapp.sdk.R

/**
 * Plays the video at a URL (progressive: MP4, WebM, ...) with the player's controls; it starts by itself when
 * autoStart is true. The player lives while the screen is started; the position and whether it plays are kept
 * across a stop.
 */
class YLStreamingVideoFragment : Fragment() {

    var player: SimpleExoPlayer? = null
        private set

    private var playerView: PlayerView? = null
    private var playWhenReady = false
    private var position = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes precedence over autoStart, so a pause before recreation stays a pause;
        // requireArguments() throws for a fragment made without arguments, which newInstance
        // always sets.
        playWhenReady = savedInstanceState?.getBoolean(STATE_PLAY_WHEN_READY)
            ?: requireArguments().getBoolean(ARG_AUTO_START)
        position = savedInstanceState?.getLong(STATE_POSITION) ?: 0L
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_streaming_video, container, false)
        playerView = view.findViewById(R.id.player_view)
        return view
    }

    override fun onStart() {
        super.onStart()
        val url = arguments?.getString(ARG_URL)
        if (url.isNullOrEmpty()) {
            return
        }
        player = SimpleExoPlayer.Builder(requireContext()).build().also {
            // Starts at the kept position, 0 on the first start, so a stop followed by a start
            // resumes where playback was.
            it.setMediaItem(MediaItem.fromUri(url), position)
            it.playWhenReady = playWhenReady
            it.prepare()
            playerView?.player = it
        }
    }

    override fun onStop() {
        super.onStop()
        player?.let {
            // State is read before release(), after which the player is no longer queried.
            playWhenReady = it.playWhenReady
            position = it.currentPosition
            // Detaching the view first keeps it from holding the released player.
            playerView?.player = null
            it.release()
        }
        player = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This can run before onStop, with the player still live, or after it, once player is
        // null; the fallbacks to the fields cover both orders.
        outState.putBoolean(STATE_PLAY_WHEN_READY, player?.playWhenReady ?: playWhenReady)
        outState.putLong(STATE_POSITION, player?.currentPosition ?: position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        playerView = null
    }

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_AUTO_START = "autoStart"
        private const val STATE_PLAY_WHEN_READY = "playWhenReady"
        private const val STATE_POSITION = "position"

        /**
         * Lets Java call YLStreamingVideoFragment.newInstance(...) directly; a null url is stored
         * as given and makes onStart skip playback.
         */
        @JvmStatic
        fun newInstance(url: String?, autoStart: Boolean): YLStreamingVideoFragment =
            YLStreamingVideoFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_URL, url)
                    putBoolean(ARG_AUTO_START, autoStart)
                }
            }
    }
}
