package li.yapp.sdk.view.fragment

import android.os.Bundle
import li.yapp.sdk.fragment.YLBaseFragment

/**
 * The music player's drawer of the main screen, for the music document at its request URL. The player's screens
 * come with the music feature; until then the drawer holds no player, so there is nothing to load or stop.
 */
class YLMusicFragment : YLBaseFragment() {

    override fun reloadData() {
    }

    fun stopMusicService() {
    }

    fun fadeoutStop() {
    }

    companion object {
        private const val ARG_REQUEST_URL = "requestUrl"

        fun newInstance(requestUrl: String): YLMusicFragment = YLMusicFragment().apply {
            arguments = Bundle().apply { putString(ARG_REQUEST_URL, requestUrl) }
        }
    }
}
