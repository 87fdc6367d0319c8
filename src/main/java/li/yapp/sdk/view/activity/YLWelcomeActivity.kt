/*
 * Shows the welcome screen by hosting one YLWelcomeFragment, which receives the launching intent's
 * extras. The companion decides which feed links are worth showing: availableLinks keeps http or
 * https links of type text/html whose rel is related, alternate or via. With skip set, it also
 * drops any href already in YLDefaultManager's loaded-welcome list. hasWelcome is true only when
 * that skip-filtered list is non-empty. On resume, a pending tab-bar warning flag on the
 * application becomes a snackbar whose action restarts the app.
 */
package li.yapp.sdk.view.activity

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.transaction
import com.google.android.material.snackbar.Snackbar
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.databinding.ActivityWelcomeBinding
import li.yapp.sdk.fragment.webview.YLWelcomeFragment
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLSnackbarUtil

/**
 * ウェルカム画面を表示するアクティビティ.
 *
 */
class YLWelcomeActivity : FragmentActivity() {

    /**
     * Assigned in onCreate before the early return, so onResume can always use binding.root.
     */
    private lateinit var binding: ActivityWelcomeBinding
    /**
     * Kept as a field so the snackbar's own click listener can dismiss it after requesting the
     * restart.
     */
    private var snackbar: Snackbar? = null

    companion object {
        const val BUNDLE_KEY_AVAILABLE_LINKS = "BUNDLE_KEY_AVAILABLE_LINKS"
        const val BUNDLE_KEY_SHOW_INTRO_AFTER_APP_LAUNCHED = "BUNDLE_KEY_SHOW_INTRO_AFTER_APP_LAUNCHED"

        /**
         * 表示されるリンクが存在するか否かを判定
         */
        fun hasWelcome(context: Context, json: YLTabbarJSON): Boolean {
            return availableLinks(context, json.feed.link, true).isNotEmpty()
        }

        /**
         * Input order is kept. For example, given an ftp link, an image/png link and an https
         * text/html link with rel via, only the last survives, and it is dropped too when skip is
         * true and its href is already loaded.
         */
        fun availableLinks(context: Context, nonfilteredLinks: List<YLLink>, skip: Boolean): List<YLLink> {
            val loadedUrls = YLDefaultManager.getInstance(context).loadedWelcomeUrl
            var links: MutableList<YLLink> = ArrayList()
            for (link in nonfilteredLinks) {
                val uri = Uri.parse(link._href)
                if (uri.scheme != "http" && uri.scheme != "https") continue
                if (link._type != "text/html") continue

                if (link._rel == "related" ||
                    link._rel == "alternate" ||
                    link._rel == "via") {
                    links.add(link)
                }
            }

            if (skip) {
                val loadLinks = ArrayList<YLLink>()
                for (link in links) {
                    if (!loadedUrls.contains(link._href)) loadLinks.add(link)
                }
                links = loadLinks
            }
            return links
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome)
        // On recreation the fragment manager restores the earlier fragment, so adding one here
        // would stack a second copy.
        if (savedInstanceState != null) return

        /* fragment 読み込み */
        val fragment = YLWelcomeFragment()
        fragment.arguments = intent.extras

        supportFragmentManager.transaction {
            add(R.id.content_fragment, fragment)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        }
    }

    override fun onResume() {
        super.onResume()

        val application = this.application as? YLApplication ?: return

        if (application.isTabbarWarning) {
            // The flag is cleared before showing, so one warning produces one snackbar rather than
            // one per resume.
            application.isTabbarWarning = false
            snackbar = YLSnackbarUtil.showNetworkWarningSnackbar(application, binding.root, YLSnackbarUtil.WarningTarget.TAB_BAR, View.OnClickListener {
                YLRouter.restartApp(this)
                snackbar?.dismiss()
            })
        }
    }

    override fun onBackPressed() {
        // block
    }
}
