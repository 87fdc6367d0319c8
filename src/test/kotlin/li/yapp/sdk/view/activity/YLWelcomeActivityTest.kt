/*
 * Runs YLWelcomeActivity with a JSON list of tab bar links and acts as the page through the web
 * view's shadow. The test calls the shadow's webViewClient with native: links and reads the last
 * URL loaded. Only the text/html links are loaded as welcome pages. Each native:next moves to the
 * next page, and the pages moved past end up in YLDefaultManager's seen list. After the last page
 * the main activity starts and the welcome screen finishes. AppLauncher.launch leads to the
 * welcome screen while a page is still unseen, and to the main screen once both pages have been
 * seen.
 */
package li.yapp.sdk.view.activity

import android.content.Intent
import android.webkit.WebView
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.WebViewShadow
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.fragment.webview.YLWelcomeFragment
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebViewShadow::class])
class YLWelcomeActivityTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private fun own(path: String) = YLAPIUtil.getAbsoluteUrl(app, path)

    /** The tab bar document's links: two welcome pages, and links that are none (an image, an API document). */
    private val links by lazy {
        // The two pages have different rel values, and the image and JSON links sit between them.
        // The loading must therefore pass over links that are not pages rather than stop at them.
        listOf(
            YLLink(_href = own("pages/welcome/1.html"), _rel = "related", _type = "text/html"),
            YLLink(_href = own("images/logo.png"), _rel = "related", _type = "image/png"),
            YLLink(_href = own("api/tab/custom/members"), _rel = "alternate", _type = "application/json"),
            YLLink(_href = own("pages/welcome/2.html"), _rel = "alternate", _type = "text/html")
        )
    }

    private fun start(): YLWelcomeActivity {
        // The links are passed as JSON text made by YLGsonUtil's Gson, and start() always adds
        // skipLoadedLink as true.
        val intent = Intent(app, YLWelcomeActivity::class.java)
            .putExtra(YLWelcomeActivity.BUNDLE_KEY_AVAILABLE_LINKS, YLGsonUtil.gson().toJson(links))
            .putExtra("skipLoadedLink", true)
        return Robolectric.buildActivity(YLWelcomeActivity::class.java, intent).setup().get()
    }

    /**
     * The fragment and its web view appear only after setup, so the helper polls until the web
     * view exists.
     */
    private fun webView(activity: YLWelcomeActivity): WebView =
        AppLauncher.waitFor { (activity.supportFragmentManager.findFragmentById(R.id.content_fragment) as? YLWelcomeFragment)?.webView }

    /**
     * A getter, so every assertion reads the list that is stored now.
     */
    private val seen get() = YLDefaultManager.getInstance(app).loadedWelcomeUrl

    @Test
    fun theWelcomePagesShowOneAfterTheOtherAndThenTheMainScreen() {
        val activity = start()
        val webView = webView(activity)
        val shadow = shadowOf(webView)
        // Loading begins after the fragment is added, so the first URL is awaited rather than read
        // at once.
        assertEquals(own("pages/welcome/1.html"), AppLauncher.waitFor { shadow.lastLoadedUrl })

        // the page's "Next" link
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "native:next"))
        assertEquals(own("pages/welcome/2.html"), shadow.lastLoadedUrl)
        // The next page is loaded with an X-UDID header equal to YLDefaultManager's udid.
        assertEquals(YLDefaultManager.getInstance(app).udid, shadow.lastAdditionalHttpHeaders["X-UDID"])
        assertEquals(setOf(own("pages/welcome/1.html")), seen.toSet())

        // The second next, made on the last page, marks that page as seen, starts YLMainActivity
        // and finishes the welcome screen.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "native:next"))
        assertEquals(setOf(own("pages/welcome/1.html"), own("pages/welcome/2.html")), seen.toSet())
        assertEquals(YLMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theLauncherShowsTheTabBarsWelcomePagesOnceBeforeTheMainScreen() {
        // Fetches the api/tabbar document and replaces its feed links before the application holds
        // it, so launch() sees the welcome pages.
        val tabbar = YLGsonUtil.gson().fromJson(URL(own("api/tabbar")).readText(), YLTabbarJSON::class.java)
        tabbar.feed.link = links
        (app as YLApplication).setTabbarJson(tabbar)

        val next = AppLauncher.launch()
        assertEquals(YLWelcomeActivity::class.java.name, next.component!!.className)
        val welcome = Robolectric.buildActivity(YLWelcomeActivity::class.java, next).setup().get()
        val webView = webView(welcome)
        val shadow = shadowOf(webView)
        assertEquals(own("pages/welcome/1.html"), AppLauncher.waitFor { shadow.lastLoadedUrl })
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "native:next"))
        assertEquals(own("pages/welcome/2.html"), shadow.lastLoadedUrl)
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "native:next"))
        assertEquals(YLMainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)

        // the pages have been seen
        assertEquals(YLMainActivity::class.java.name, AppLauncher.launch().component!!.className)
    }

    @Test
    fun pagesSeenBeforeAreLeftOut() {
        // With page 1 already seen, page 2 is still unseen, so hasWelcome is true and page 2 is
        // the first page loaded.
        YLDefaultManager.getInstance(app).addLoadedWelcomeUrl(own("pages/welcome/1.html"))
        val tabbar = YLTabbarJSON().apply { feed.link = links }
        assertTrue(YLWelcomeActivity.hasWelcome(app, tabbar))

        val webView = webView(start())
        assertEquals(own("pages/welcome/2.html"), AppLauncher.waitFor { shadowOf(webView).lastLoadedUrl })

        YLDefaultManager.getInstance(app).addLoadedWelcomeUrl(own("pages/welcome/2.html"))
        // Once both pages are seen, hasWelcome is false, even though the image and JSON links were
        // never marked seen.
        assertFalse(YLWelcomeActivity.hasWelcome(app, tabbar))
    }

    @Test
    fun withEveryPageSeenTheMainScreenFollowsAtOnce() {
        // Every link is marked seen, including the two that are not pages, so the screen starts
        // main without loading a page.
        links.forEach { YLDefaultManager.getInstance(app).addLoadedWelcomeUrl(it._href) }

        val activity = start()

        // main is started only some time after setup, so the test waits for the started intent.
        val main = AppLauncher.waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(YLMainActivity::class.java.name, main.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backIsBlockedButThePageCanCloseTheWelcome() {
        val activity = start()
        val webView = webView(activity)
        AppLauncher.waitFor { shadowOf(webView).lastLoadedUrl }

        // The back key does not finish the screen.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)

        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "native://back"))
        assertEquals(YLMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
