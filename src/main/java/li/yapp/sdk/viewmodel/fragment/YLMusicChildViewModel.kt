/*
 * Holds the display state of a music screen in LiveData and relays its user actions to an optional
 * CallBack. setMusicData fills the album, artist, image and design fields and the cell list. It
 * also makes this object the callback of every cell, so a selected cell comes back through
 * onSelectMusic to the host. Each button and player bar handler only forwards to callBack and does
 * nothing while callBack is null.
 */
package li.yapp.sdk.viewmodel.fragment

import androidx.lifecycle.MutableLiveData
import li.yapp.sdk.model.data.YLMusicCell
import li.yapp.sdk.model.data.YLMusicData

class YLMusicChildViewModel : YLMusicCell.CallBack {

    companion object {
        private val tag = YLMusicChildViewModel::class.java.simpleName
    }

    interface CallBack {
        fun onPrevButtonClick()
        fun onPlayButtonClick()
        fun onSkipButtonClick()
        fun onSelectMusic(cell: YLMusicCell)
        fun onPlayerBarClick()
        fun onPlayerBarButtonClick()
    }

    var callBack: CallBack? = null
    var screenNameId: String? = null
    val cells: MutableLiveData<List<YLMusicCell>> = MutableLiveData()
    val albumNameText: MutableLiveData<String> = MutableLiveData()
    val artistNameText: MutableLiveData<String> = MutableLiveData()
    val currentTimeText: MutableLiveData<String> = MutableLiveData()
    val restTimeText: MutableLiveData<String> = MutableLiveData()
    val albumImageUrl: MutableLiveData<String> = MutableLiveData()
    val currentCell: MutableLiveData<YLMusicCell> = MutableLiveData()
    val designConfig: MutableLiveData<YLMusicViewModel.DesignConfig> = MutableLiveData()

    /**
     * Falls back to index 0 when no current cell has been set.
     */
    fun getCurrentIndex(): Int = currentCell.value?.index ?: 0

    /**
     * Returns false when no cell is current or when the cell's play state holds no value.
     */
    fun isPlaying(): Boolean = currentCell.value?.playState?.value == YLMusicCell.PlayState.Play

    fun onPlayButtonClick() {
        callBack?.onPlayButtonClick()
    }

    fun onSkipButtonClick() {
        callBack?.onSkipButtonClick()
    }

    fun onPrevButtonClick() {
        callBack?.onPrevButtonClick()
    }

    fun setCurrentCell(cell: YLMusicCell) {
        currentCell.value = cell
    }

    fun setMusicData(musicData: YLMusicData) {
        // Values are assigned with setValue, so setMusicData must run on the main thread.
        albumNameText.value = musicData.albumName
        artistNameText.value = musicData.artistName
        albumImageUrl.value = musicData.albumImageUrl
        designConfig.value = musicData.designConfig

        cells.value = musicData.cells
        cells.value?.forEach { it.callback = this }

        screenNameId = musicData.id
    }

    override fun onSelectMusic(cell: YLMusicCell) {
        callBack?.onSelectMusic(cell)
    }

    fun onPlayerBarClick() {
        callBack?.onPlayerBarClick()
    }

    fun onPlayerBarButtonClick() {
        callBack?.onPlayerBarButtonClick()
    }
}
