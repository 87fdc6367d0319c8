package li.yapp.sdk.service

import android.app.Service
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log

/**
 * Plays the music player's tracks with a MediaPlayer, one at a time, for the player (YLMusicFragment), which binds
 * to it and starts it. Being a started service, a track it fades out goes on fading after the player is gone, and
 * the service stops itself once it is silent.
 */
class YLMusicService : Service(), MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {

    /** What the player hears from the service. */
    interface Listener {
        /** The track is loaded, duration milliseconds long; it plays unless it was paused meanwhile. */
        fun onMusicPrepared(duration: Int)

        /** The track has played to its end. */
        fun onMusicCompletion()

        /** The track has moved to where it was asked to. */
        fun onMusicSeekComplete()

        /** The track can't be played. */
        fun onMusicError()
    }

    inner class LocalBinder : Binder() {
        val service: YLMusicService get() = this@YLMusicService
    }

    var listener: Listener? = null

    private val binder = LocalBinder()
    private val handler = Handler(Looper.getMainLooper())
    private var mediaPlayer: MediaPlayer? = null
    private var prepared = false
    private var playWhenPrepared = true
    private var fadeout: Runnable? = null

    /** Whether a track is sounding. */
    val isPlaying: Boolean get() = prepared && mediaPlayer?.isPlaying == true

    /** The position in the track in milliseconds, 0 until the track is loaded. */
    val currentPosition: Int get() = if (prepared) mediaPlayer?.currentPosition ?: 0 else 0

    /** The length of the track in milliseconds, 0 until the track is loaded. */
    val duration: Int get() = if (prepared) mediaPlayer?.duration ?: 0 else 0

    override fun onBind(intent: Intent): IBinder = binder

    /** Plays the track at url (a web address or a content URI of the device's music) from its start. */
    fun play(url: String) {
        cancelFadeout()
        val player = mediaPlayer ?: MediaPlayer().also {
            it.setOnPreparedListener(this)
            it.setOnCompletionListener(this)
            it.setOnSeekCompleteListener(this)
            it.setOnErrorListener(this)
            mediaPlayer = it
        }
        player.reset()
        prepared = false
        playWhenPrepared = true
        try {
            player.setAudioAttributes(AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build())
            player.setVolume(1f, 1f)
            player.setDataSource(this, Uri.parse(url))
            player.prepareAsync()
        } catch (e: Exception) {
            Log.e(TAG, "[play] url=$url e.message=${e.message}", e)
            player.reset()
            listener?.onMusicError()
        }
    }

    /** Pauses the track (a track still loading won't start). */
    fun pause() {
        playWhenPrepared = false
        if (isPlaying) {
            mediaPlayer?.pause()
        }
    }

    /** Plays the track on from where it was paused, or again from its start once it has ended. */
    fun resume() {
        cancelFadeout()
        playWhenPrepared = true
        if (prepared) {
            mediaPlayer?.setVolume(1f, 1f)
            mediaPlayer?.start()
        }
    }

    /** Moves to position milliseconds, kept within the track. */
    fun seekTo(position: Int) {
        if (prepared) {
            mediaPlayer?.seekTo(position.coerceIn(0, duration))
        }
    }

    /**
     * Lowers the volume to silence in [FADEOUT_STEPS] steps over [FADEOUT_DURATION] milliseconds, then stops the
     * track and the service. Nothing sounding stops at once.
     */
    fun fadeoutStop() {
        cancelFadeout()
        if (!isPlaying) {
            stop()
            stopSelf()
            return
        }
        var step = FADEOUT_STEPS
        fadeout = object : Runnable {
            override fun run() {
                step--
                val volume = step.toFloat() / FADEOUT_STEPS
                mediaPlayer?.setVolume(volume, volume)
                if (step > 0) {
                    handler.postDelayed(this, FADEOUT_DURATION / FADEOUT_STEPS)
                } else {
                    fadeout = null
                    stop()
                    stopSelf()
                }
            }
        }.also { handler.postDelayed(it, FADEOUT_DURATION / FADEOUT_STEPS) }
    }

    /** Stops the track at once. */
    fun stop() {
        cancelFadeout()
        mediaPlayer?.let {
            if (prepared) {
                it.stop()
            }
            it.reset()
        }
        prepared = false
    }

    private fun cancelFadeout() {
        fadeout?.let { handler.removeCallbacks(it) }
        fadeout = null
    }

    override fun onPrepared(mp: MediaPlayer) {
        prepared = true
        if (playWhenPrepared) {
            mp.start()
        }
        listener?.onMusicPrepared(mp.duration)
    }

    override fun onCompletion(mp: MediaPlayer) {
        listener?.onMusicCompletion()
    }

    override fun onSeekComplete(mp: MediaPlayer) {
        listener?.onMusicSeekComplete()
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.e(TAG, "[onError] what=$what extra=$extra")
        prepared = false
        mp.reset()
        listener?.onMusicError()
        return true
    }

    override fun onDestroy() {
        cancelFadeout()
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
        listener = null
        super.onDestroy()
    }

    companion object {
        private const val TAG = "YLMusicService"

        const val FADEOUT_DURATION = 1000L
        const val FADEOUT_STEPS = 10
    }
}
