package li.yapp.sdk.view.activity

import android.graphics.Color
import android.view.View
import li.yapp.sdk.databinding.NavigationBarBinding
import li.yapp.sdk.view.YLCustomView
import li.yapp.sdk.view.YLNavigationBar
import li.yapp.sdk.view.YLSupportFragmentActivity

/**
 * Base of the activities with the app's navigation bar (and, for the main screen, the tab bar).
 */
open class YLFragmentActivity : YLSupportFragmentActivity() {

    var hasTabBar = false

    var navigationBarBinding: NavigationBarBinding? = null

    var navigationBar: YLNavigationBar? = null

    /** The ad's view while one is shown; the app has no ad network, so none is. */
    var adView: View? = null

    /**
     * Shows the ad in the screen's ad container. No ad network is in the app, so there is no ad.
     */
    fun setupAd() {
        adView = null
    }

    fun setNavigationTitle(title: String) {
        navigationBarBinding?.let { binding ->
            binding.navigationTitle.text = title
            binding.navigationTitle.setTextColor(YLCustomView.configColor(this, "navigationbar-title-color", Color.WHITE))
        }
    }
}
