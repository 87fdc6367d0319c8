/*
 * Holds one track row together with an observable play state. A tap marks the cell Play and hands
 * the cell itself to the optional callback, which can update other cells.
 */
package li.yapp.sdk.model.data

import androidx.lifecycle.MutableLiveData
import li.yapp.sdk.model.gson.YLLink

class YLMusicCell(
    val index: Int = 0,
    val indexString: String = "",
    val title: String = "",
    val imageUrl: String = "",
    val link: YLLink? = null,
    val designConfig: DesignConfig = DesignConfig()
) {

    data class DesignConfig(
        val backgroundColor: Int = 0,
        val titleColor: Int = 0,
        val iconColor: Int = 0
    )

    var callback: CallBack? = null

    enum class PlayState {
        NotSelect,
        Stop,
        Play
    }

    /**
     * postValue delivers NotSelect later on the main thread, so value reads null until then.
     */
    var playState: MutableLiveData<PlayState> = MutableLiveData<PlayState>().apply { postValue(PlayState.NotSelect) }

    interface CallBack {
        fun onSelectMusic(musicCell: YLMusicCell)
    }

    fun onClick() {
        // Setting value directly must happen on the main thread.
        playState.value = PlayState.Play
        callback?.onSelectMusic(this)
    }

    companion object {
        @JvmField
        val TAG: String = YLMusicCell::class.java.simpleName
    }
}
