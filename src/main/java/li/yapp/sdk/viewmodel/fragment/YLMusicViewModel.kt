package li.yapp.sdk.viewmodel.fragment

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Locale
import li.yapp.sdk.model.data.YLMusicCell
import li.yapp.sdk.model.data.YLMusicData
import li.yapp.sdk.usecase.fragment.YLMusicUseCase

/**
 * View model of the music player: loads the album at the player's request URL into [musicData] and knows the
 * order of its tracks: skip goes to the next track (the first after the last), prev to the previous one (the
 * last before the first), and a track played to its end is followed by the next one, none after the last.
 */
class YLMusicViewModel(
    private val useCase: YLMusicUseCase,
    private val callback: Callback
) : ViewModel() {

    /** What the player does for the view model. */
    interface Callback {
        fun showReloadDataError()
    }

    class Factory(
        private val useCase: YLMusicUseCase,
        private val callback: Callback
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(YLMusicViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return YLMusicViewModel(useCase, callback) as T
            }
            throw IllegalArgumentException("Unknown view model class: $modelClass")
        }
    }

    /**
     * The player's colours, in the order the use case gives them: the album list's and the full player's (drawn
     * over the album image, dimmed by [albumImageOverlay]), then the player bar's. The defaults are those of the
     * use case, with a white list and bar and dark bar controls.
     */
    data class DesignConfig(
        val contentBackGroundColor: Int = WHITE,
        val playerMusicTitleColor: Int = WHITE,
        val albumImageOverlay: Int = 0x66000000,
        val listBackgroundColor: Int = WHITE,
        val listAlbumTitleColor: Int = WHITE,
        val listArtistNameColor: Int = WHITE,
        val listBorderColor: Int = LIGHT_GRAY,
        val playerAlbumTitleColor: Int = WHITE,
        val playerArtistNameColor: Int = WHITE,
        val playerTimeTextColor: Int = 0xFF777777.toInt(),
        val playerSeekBarBackgroundTintColor: Int = 0xFF555555.toInt(),
        val playerSeekBarProgressTintColor: Int = 0xFFEEEEEE.toInt(),
        val playerPrevButtonColor: Int = WHITE,
        val playerPlayButtonColor: Int = WHITE,
        val playerSkipButtonColor: Int = WHITE,
        val playerSeekBarThumbColor: Int = WHITE,
        val playerBarButtonColor: Int = WHITE,
        val playerBarBackgroundColor: Int = WHITE,
        val playerBarMusicTitleColor: Int = DARK_GRAY,
        val playerBarPrevButtonColor: Int = DARK_GRAY,
        val playerBarPlayButtonColor: Int = DARK_GRAY,
        val playerBarSkipButtonColor: Int = DARK_GRAY,
        val playerBarProgressTintColor: Int = 0xFFA4A4A4.toInt(),
        val playerBarProgressBackgroundTintColor: Int = LIGHT_GRAY
    )

    private val _musicData = MutableLiveData<YLMusicData>()

    /** The album shown: its tracks in the document's order. */
    val musicData: LiveData<YLMusicData> get() = _musicData

    private var disposable: Disposable? = null

    /**
     * Loads the album at url; useLocalMusic plays the tracks found on the device (same artist, album and title)
     * from there. A failed load leaves the shown album as it was.
     */
    fun reloadData(url: String, useLocalMusic: Boolean) {
        disposable?.dispose()
        disposable = useCase.reloadData(url, useLocalMusic)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                _musicData.value = data
            }, { e ->
                Log.e(TAG, "[reloadData] e.message=${e.message}", e)
                callback.showReloadDataError()
            })
    }

    /** The track that skip plays after cell: the next one, the first after the last. */
    fun nextCell(cell: YLMusicCell): YLMusicCell? {
        val cells = _musicData.value?.cells.orEmpty()
        if (cells.isEmpty()) return null
        return cells[(cells.indexOf(cell) + 1).mod(cells.size)]
    }

    /** The track that prev plays after cell: the previous one, the last before the first. */
    fun prevCell(cell: YLMusicCell): YLMusicCell? {
        val cells = _musicData.value?.cells.orEmpty()
        if (cells.isEmpty()) return null
        return cells[(cells.indexOf(cell).coerceAtLeast(0) - 1).mod(cells.size)]
    }

    /** The track that follows cell once it has played to its end: the next one, none after the last. */
    fun cellAfterCompletion(cell: YLMusicCell): YLMusicCell? {
        val cells = _musicData.value?.cells.orEmpty()
        return cells.getOrNull(cells.indexOf(cell) + 1)
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    companion object {
        private val TAG = YLMusicViewModel::class.java.simpleName

        private const val WHITE = 0xFFFFFFFF.toInt()
        private const val LIGHT_GRAY = 0xFFDDDDDD.toInt()
        private const val DARK_GRAY = 0xFF333333.toInt()

        /** A playing time as the player shows it: whole minutes and two-digit seconds, 65 s is "1:05". */
        @JvmStatic
        fun timeText(millis: Long): String {
            val seconds = (millis / 1000).coerceAtLeast(0)
            return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
        }

        /**
         * The time left of a track as the player shows it, in whole seconds so that it and [timeText] of the
         * position add up to the track's length: "-1:55".
         */
        @JvmStatic
        fun restTimeText(position: Long, duration: Long): String {
            val seconds = (duration / 1000 - position / 1000).coerceAtLeast(0)
            return "-" + timeText(seconds * 1000)
        }
    }
}
