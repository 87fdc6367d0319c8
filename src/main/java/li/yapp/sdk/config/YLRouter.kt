package li.yapp.sdk.config

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import li.yapp.sdk.R
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.fragment.YLBookDetailFragment
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.fragment.home.YLHomeFragment
import li.yapp.sdk.fragment.webview.YLCustomDetailFragment
import li.yapp.sdk.fragment.webview.YLMypageFragment
import li.yapp.sdk.model.gson.YLCommonEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.util.YLBarcodeUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLUri
import li.yapp.sdk.view.fragment.YLCouponDetailFragment
import li.yapp.sdk.view.fragment.YLCouponFragment
import li.yapp.sdk.view.fragment.YLBookFragment
import li.yapp.sdk.view.activity.YLARCoreActivity
import li.yapp.sdk.view.activity.YLBarcodeReaderActivity
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.activity.YLPrSearchActivity
import li.yapp.sdk.view.activity.YLVideoActivity
import li.yapp.sdk.view.fragment.YLNotificationFragment
import li.yapp.sdk.view.fragment.YLEcConnectDetailFragment
import li.yapp.sdk.view.fragment.YLEcConnectListFragment
import li.yapp.sdk.view.fragment.YLBioFragment
import li.yapp.sdk.view.fragment.YLRootFragment
import li.yapp.sdk.view.fragment.YLShopMapFragment

/**
 * Decides where a link goes. A link to the app's API (its own hosts) whose path names a screen of the app opens
 * that screen inside the current tab; a link with another scheme (tel:, mailto:, market:, ...) goes to the app
 * that handles it; any other web page is left to the caller (a web view shows it, or the browser does).
 *
 * In-page commands use the scheme "native" or the app's own scheme (R.string.app_scheme): "native://back" is
 * [ACTION_BACK], "native://registered" is [ACTION_REGISTERED]. A page asks for the flip between two pages with
 * the own-host path "/api/transition/flipfromleft" ([TRANSITION_FLIP]).
 */
object YLRouter {

    const val ACTION_NONE = 0
    const val ACTION_BACK = 1
    const val ACTION_REGISTERED = 2

    const val TRANSITION_NONE = 0
    const val TRANSITION_FLIP = 1

    /** Arguments a screen gets: the entry it shows and the link it loads (both as JSON), and its title. */
    const val ARG_ENTRY = "entry"
    const val ARG_LINK = "link"
    const val ARG_NAVIGATION_TITLE = "NAVIGATION_TITLE"

    private class Route(val path: Regex, val create: () -> Fragment)

    /** The app's screens by the API path of their document. */
    private val routes = listOf(
        Route(Regex("^/api/tab/legal(/.*)?$")) { YLLegalFragment() },
        Route(Regex("^/api/coupon/\\d+$")) { YLCouponFragment() },
        Route(Regex("^/api/coupon/\\d+/[^/]+$")) { YLCouponDetailFragment() },
        Route(Regex("^/api/tab/book(/.*)?$")) { YLBookFragment() },
        Route(Regex("^/api/book/[^/]+$")) { YLBookDetailFragment() },
        Route(Regex("^/api/notification(/.*)?$")) { YLNotificationFragment() },
        Route(Regex("^/api/v1\\.1/tab/ecconnect/[^/]+/?$")) { YLEcConnectListFragment.newInstance() },
        Route(Regex("^/api/v1\\.1/tab/ecconnect/[^/]+/product/[^/]+$")) { YLEcConnectDetailFragment() },
        Route(Regex("^/api/tab/bio(/.*)?$")) { YLBioFragment() },
        Route(Regex("^/api/tab/custom(/.*)?$")) { YLCustomDetailFragment() },
        // the shop list; a shop's document is loaded by the shop screen itself, into its detail card
        Route(Regex("^/api/tab/shop/[^/]+$")) { YLShopMapFragment() },
        // a home document, shown in the layout its path names (YLHomeFragment)
        Route(Regex("^/api/tab/home/(horizontal|mosaic|circlefade)/[^/]+$")) { YLHomeFragment() },
        Route(Regex("^/api/tab/mypage(/.*)?$")) { YLMypageFragment() },
    )

    private class ActivityRoute(val path: Regex, val requestCode: Int, val intent: (Context, Uri) -> Intent)

    /**
     * The app's screens that are activities, by the API path of their link. The screen in front of the tab starts
     * them for a result, with their request code; its onActivityResult (YLBaseFragment) opens what they return.
     */
    private val activityRoutes = listOf(
        // the barcode reader; the link's query: "type" the codes it reads (format names, comma-separated, as
        // YLBarcodeUtil reads them; QR codes by default), "history" = "1" to keep a history, "completion" the URL
        // the value read completes
        ActivityRoute(Regex("^/api/code_reader$"), 2) { context, uri ->
            Intent(context, YLBarcodeReaderActivity::class.java)
                .putExtra(YLBarcodeReaderActivity.EX_BARCODE_FORMATS, YLBarcodeUtil.parseBarcodeType(uri.getQueryParameter("type")))
                .putExtra(YLBarcodeReaderActivity.EX_HISTORY, uri.getQueryParameter("history") == "1")
                .putExtra(YLBarcodeReaderActivity.EX_BARCODE_COMPLETION, uri.getQueryParameter("completion"))
        },
        // the PR search; the link is the search URL, to which the search words are appended
        ActivityRoute(Regex("^/api/pr/search$"), YLPrSearchActivity.FLAG_RESULT_PR_SEARCH) { context, uri ->
            Intent(context, YLPrSearchActivity::class.java)
                .putExtra(YLPrSearchActivity.EX_REQUEST_URL, uri.toString())
        },
        // AR, "/api/ar/<controller>/...": the controller "arsnap" is the AR snap, any other AR images; the link is the
        // AR document's URL. The screen returns the link of the content chosen there.
        ActivityRoute(Regex("^/api/ar/[^/]+(/.*)?$"), 4) { context, uri ->
            Intent(context, YLARCoreActivity::class.java)
                .putExtra(YLARCoreActivity.EX_REQUEST_URL, uri.toString())
                .putExtra(YLARCoreActivity.EX_CONTROLLER, uri.pathSegments[2])
        },
    )

    private class MainActivityRoute(val path: Regex, val show: (YLMainActivity, String) -> Unit)

    /**
     * The documents that the main screen shows over its tabs, by the API path of their link: an album (a music
     * document) slides in the music player's drawer.
     */
    private val mainActivityRoutes = listOf(
        MainActivityRoute(Regex("^/api/tab/music(/.*)?$")) { main, url -> main.showMusicPlayer(url) },
    )

    /**
     * The screen that shows link, with its arguments, or null when no screen of the app shows it.
     */
    @JvmStatic
    fun fragmentFor(context: Context, link: YLLink, title: String, extras: Bundle? = null): Fragment? {
        val uri = YLUri(context, link._href)
        if (!uri.isHttpOrHttps || !uri.isYappli) {
            return null
        }
        val path = Uri.parse(link._href).path ?: return null
        val route = routes.firstOrNull { it.path.matches(path) } ?: return null
        // the API path names the screen's document: a link without a type (a URL) is one in JSON
        val document = if (link._type.isEmpty()) link.copy(_type = "application/json") else link
        val entry = YLCommonEntry().also {
            it.title = title
            it.link = listOf(document)
        }
        return route.create().also {
            it.arguments = Bundle().apply {
                extras?.let { putAll(it) }
                putString(ARG_ENTRY, YLGsonUtil.gson().toJson(entry))
                putString(ARG_LINK, YLGsonUtil.gson().toJson(document))
                putString(ARG_NAVIGATION_TITLE, title)
            }
        }
    }

    @JvmStatic
    fun getAction(context: Context, url: String): Int {
        val uri = Uri.parse(url)
        if (uri.scheme != "native" && uri.scheme != context.getString(R.string.app_scheme)) {
            return ACTION_NONE
        }
        return when (uri.host ?: uri.schemeSpecificPart.trim('/')) {
            "back" -> ACTION_BACK
            "registered" -> ACTION_REGISTERED
            else -> ACTION_NONE
        }
    }

    @JvmStatic
    fun getTransition(context: Context, url: String): Int {
        val uri = YLUri(context, url)
        return if (uri.isHttpOrHttps && uri.isYappli && Uri.parse(url).path == "/api/transition/flipfromleft") {
            TRANSITION_FLIP
        } else {
            TRANSITION_NONE
        }
    }

    /**
     * Opens url from fragment's screen. True when the app showed it (replacing the tab's content when replace is
     * true, on top of it otherwise) or handed it to another app; false for a web page that no screen shows.
     */
    @JvmStatic
    fun redirectToUrl(fragment: Fragment, url: String, replace: Boolean): Boolean {
        val activity = fragment.activity ?: return false
        return redirect(activity, rootOf(fragment), YLLink(_href = url), "", null, replace)
    }

    /**
     * As [redirectToUrl]; a web page that no screen shows opens in the browser when openInBrowser is true.
     */
    @JvmStatic
    fun redirectToLinkUrl(fragment: Fragment, url: String, replace: Boolean, openInBrowser: Boolean) {
        if (!redirectToUrl(fragment, url, replace) && openInBrowser) {
            fragment.activity?.let { openOutside(it, url) }
        }
    }

    /** Opens url, which isn't any entry's link (a scanned code, a deep link), as if it were one. */
    @JvmStatic
    fun redirectToFakeEntry(fragment: Fragment, url: String) {
        redirectToLinkUrl(fragment, url, false, true)
    }

    @JvmStatic
    fun redirectToFakeEntry(activity: Activity, requestCacheObservable: RequestCacheObservable?, url: String) {
        redirect(activity, rootOf(activity), YLLink(_href = url), "", null, false, true)
    }

    /** Opens entry's link from an activity, in its current tab. */
    @JvmStatic
    fun redirectToActivity(activity: Activity, requestCacheObservable: RequestCacheObservable?, entry: YLCommonEntry) {
        redirect(activity, rootOf(activity), entry.urlYLLink, entry.title, null, false, true)
    }

    /** Starts the app again from its launcher, with a fresh task. */
    @JvmStatic
    fun restartApp(activity: Activity) {
        activity.startActivity(Intent(activity, YLSplashActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        })
        activity.finish()
    }

    /**
     * Plays link in the video player when it is a video (typed video/...), shows it in root when a screen of the app
     * shows it (or over the tabs when the main screen shows it), hands other schemes to other apps, and opens the
     * remaining web pages in the browser when openInBrowser is true. True when something was opened.
     */
    @JvmStatic
    fun redirect(context: Context, root: YLRootFragment?, link: YLLink, title: String, extras: Bundle?,
                 replace: Boolean, openInBrowser: Boolean = false): Boolean {
        // a video (a link typed video/..., on any host) plays in the video player
        if (link._type.startsWith("video/")) {
            context.startActivity(YLVideoActivity.createVideoIntent(context, link._href, true, title, ""))
            return true
        }
        mainActivityRouteFor(context, link)?.let { route ->
            (context.applicationContext as YLApplication).runOnMainActivity { route.show(it, link._href) }
            return true
        }
        val front = root?.frontFragments?.firstOrNull()
        val activityRoute = activityRouteFor(context, link)
        if (activityRoute != null && front != null) {
            front.startActivityForResult(activityRoute.intent(context, Uri.parse(link._href)), activityRoute.requestCode)
            return true
        }
        val fragment = fragmentFor(context, link, title, extras)
        if (fragment != null && root != null) {
            root.show(fragment, !replace)
            return true
        }
        val uri = YLUri(context, link._href)
        if (!uri.isHttpOrHttps || openInBrowser) {
            return openOutside(context, link._href)
        }
        return false
    }

    private fun activityRouteFor(context: Context, link: YLLink): ActivityRoute? {
        val uri = YLUri(context, link._href)
        if (!uri.isHttpOrHttps || !uri.isYappli) {
            return null
        }
        val path = Uri.parse(link._href).path ?: return null
        return activityRoutes.firstOrNull { it.path.matches(path) }
    }

    private fun mainActivityRouteFor(context: Context, link: YLLink): MainActivityRoute? {
        val uri = YLUri(context, link._href)
        if (!uri.isHttpOrHttps || !uri.isYappli) {
            return null
        }
        val path = Uri.parse(link._href).path ?: return null
        return mainActivityRoutes.firstOrNull { it.path.matches(path) }
    }

    private fun openOutside(context: Context, url: String): Boolean {
        return try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /** The tab root that holds fragment, or the current tab's root of its activity. */
    @JvmStatic
    fun rootOf(fragment: Fragment): YLRootFragment? {
        var parent: Fragment? = fragment
        while (parent != null) {
            if (parent is YLRootFragment) return parent
            parent = parent.parentFragment
        }
        return fragment.activity?.let { rootOf(it) }
    }

    /** The current tab's root of activity (the fragment in R.id.content), or null. */
    @JvmStatic
    fun rootOf(activity: Activity): YLRootFragment? {
        val fragmentManager = (activity as? FragmentActivity)?.supportFragmentManager ?: return null
        fragmentManager.executePendingTransactions()
        return fragmentManager.findFragmentById(R.id.content) as? YLRootFragment
    }
}
