package li.yapp.sdk

import android.content.Intent
import android.net.Uri
import android.widget.ListView
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.fragment.webview.YLWelcomeFragment
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.activity.YLWelcomeActivity
import org.junit.Assert.assertEquals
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
class YLSplashActivityTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private fun own(path: String) = YLAPIUtil.getAbsoluteUrl(app, path)

    /** Starts the launcher as Android does; the intent of the screen it starts. */
    private fun launch(): Intent {
        val splash = Robolectric.buildActivity(YLSplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        return AppLauncher.waitFor { shadowOf(splash).nextStartedActivity }
    }

    @Test
    fun theStartRegistersTheDeviceAndLaterRequestsCarryItsAdid() {
        val main = AppLauncher.start()

        val adid = YLDefaultManager.getInstance(app).run { getADID(sku) }
        assertEquals(mapOf(YLDefaultManager.getInstance(app).udid to adid), api.server.adids())
        AppLauncher.front<YLLegalFragment>(main)
        assertEquals(adid, AppLauncher.waitFor { api.server.sentAdids()["/api/tab/legal/1"] })
    }

    @Test
    fun aTabBarWithWelcomePagesShowsThemOnceBeforeTheMainScreen() {
        val tabbar = YLGsonUtil.gson().fromJson(URL(own("api/tabbar")).readText(), YLTabbarJSON::class.java)
        tabbar.feed.link = listOf(YLLink(_href = own("pages/welcome/1.html"), _rel = "related", _type = "text/html"),
            YLLink(_href = own("pages/welcome/2.html"), _rel = "alternate", _type = "text/html"))
        (app as YLApplication).setTabbarJson(tabbar)

        val next = launch()
        assertEquals(YLWelcomeActivity::class.java.name, next.component!!.className)
        val welcome = Robolectric.buildActivity(YLWelcomeActivity::class.java, next).setup().get()
        val webView = AppLauncher.waitFor { (welcome.supportFragmentManager.findFragmentById(R.id.content_fragment) as? YLWelcomeFragment)?.webView }
        val shadow = shadowOf(webView)
        assertEquals(own("pages/welcome/1.html"), AppLauncher.waitFor { shadow.lastLoadedUrl })
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "native:next"))
        assertEquals(own("pages/welcome/2.html"), shadow.lastLoadedUrl)
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "native:next"))
        assertEquals(YLMainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)

        // the pages have been seen
        assertEquals(YLMainActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun aLinkFromAnotherAppToOneOfTheAppsScreensOpensIt() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(own("api/tab/legal/2"))).addCategory(Intent.CATEGORY_BROWSABLE)
        val launcher = app.packageManager.resolveActivity(link, 0)!!.activityInfo

        val main = AppLauncher.start(link.setClassName(launcher.packageName, launcher.name))

        val support = AppLauncher.waitFor {
            AppLauncher.layout(main)
            AppLauncher.front<YLLegalFragment>(main).view?.findViewById<ListView>(R.id.list)?.let { AppLauncher.texts(it) }
                ?.takeIf { it.firstOrNull() == "Frequently asked questions" }
        }
        assertEquals(listOf("Frequently asked questions", "Contact us", "Licenses"), support)
    }
}
