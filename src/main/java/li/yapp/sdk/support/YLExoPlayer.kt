package li.yapp.sdk.support

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Plays the videos of the bio cells with ExoPlayer: silent, without controls, from the start again
 * when they end, like a moving background.
 */
object YLExoPlayer {

    /**
     * Plays the video at url, of MIME type type, in playerView. A player that playerView had before is
     * released.
     */
    fun loadVideo(playerView: PlayerView, url: String, type: String) {
        playerView.player?.release()
        val player = SimpleExoPlayer.Builder(playerView.context).build().apply {
            setMediaItem(MediaItem.Builder().setUri(url).setMimeType(type).build())
            volume = 0f
            repeatMode = Player.REPEAT_MODE_ALL
            playWhenReady = true
            prepare()
        }
        playerView.useController = false
        playerView.player = player
    }
}
