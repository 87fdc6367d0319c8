/*
 * Robolectric tests of the More tab. startWithMoreEntries fetches the test's tab bar document from
 * the server over HTTP and parses it with the app's Gson into YLTabbarJSON. It then stores the
 * document in the application and redraws the tab bar. openMore taps the last tab and waits for
 * YLMoreFragment in the content container, and rows waits until its list has the expected number
 * of rows. The tests then follow rows to their screens, another tab, back navigation, and the
 * extra commands that a preview install adds.
 */
package li.yapp.sdk.view.fragment

import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.PreviewApplication
import li.yapp.sdk.R
import li.yapp.sdk.YLDebugLogsActivity
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.activity.YLPreferenceActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The More job through the app: a tab bar whose entries "Media" and "Support" are listed under More (the test's
 * own tab bar document, api/test/more/tabbar) gets a More tab listing them; a row opens its tab's screen, back
 * returns to the list. Preview installs add Logout and Preference, debug builds Debug log.
 */
@RunWith(RobolectricTestRunner::class)
class YLMoreFragmentTest {
    /**
     * A fresh server for each test; the tab bar document and the Media list come from it.
     */
    @get:Rule
    val api = ApiServerRule()

    /**
     * A getter, so each use reads the current test's application rather than one captured when the
     * class was constructed.
     */
    private val app get() = RuntimeEnvironment.getApplication() as YLApplication

    /**
     * Starts the app, then gives it the test's tab bar document as if the server had sent it: the app's tab bar
     * document is replaced and the tab bar drawn again.
     */
    private fun startWithMoreEntries(): YLMainActivity {
        val main = AppLauncher.start()
        // The path is resolved against the app's API base, which is the rule's server.
        val url = YLAPIUtil.getAbsoluteUrl(app, "api/test/more/tabbar")
        // The call is synchronous; use closes the response after the body is read, and the body is
        // non-null for an executed call.
        val json = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            YLGsonUtil.gson().fromJson(it.body!!.string(), YLTabbarJSON::class.java)
        }
        // The document is stored before drawing, so code that later reads the application's tab
        // bar document sees the same entries that are drawn.
        app.setTabbarJson(json)
        app.tabBar.draw(json)
        return main
    }

    private fun openMore(main: YLMainActivity): YLMoreFragment {
        val tabbar = main.getTabbar()!!
        // More is the last tab, so the last child of the tab bar is tapped.
        tabbar.getChildAt(tabbar.childCount - 1).performClick()
        return AppLauncher.waitFor { main.supportFragmentManager.findFragmentById(R.id.content) as? YLMoreFragment }
    }

    private fun rows(main: YLMainActivity, more: YLMoreFragment, count: Int): RecyclerView = AppLauncher.waitFor {
        AppLauncher.layout(main)
        // Layout first, since a RecyclerView only has children once laid out; an exact count
        // guards against a list still filling in.
        more.view?.findViewById<RecyclerView>(R.id.more_list)?.takeIf { it.childCount == count }
    }

    private fun navigationTitle(main: YLMainActivity) = AppLauncher.texts(main.findViewById(R.id.main_navigation_bar_layout))

    @Test
    fun theMoreTabListsTheMoreEntriesAndARowOpensItsScreen() {
        val main = startWithMoreEntries()
        // Media and Support are not tabs; they appear only inside More.
        assertEquals(listOf("About", "Coupons", "More"), AppLauncher.texts(main.getTabbar()!!))

        val more = openMore(main)
        val list = rows(main, more, 2)
        assertEquals(listOf("Media", "Support"), AppLauncher.texts(list))
        assertEquals(listOf("More"), navigationTitle(main))

        list.getChildAt(0).performClick()
        val root = AppLauncher.waitFor { main.supportFragmentManager.findFragmentById(R.id.content) as? YLRootFragment }
        // The Media row opens a root fragment in the content container, with a YLLegalFragment as
        // its front screen.
        val legal = AppLauncher.waitFor { root.frontFragments.firstOrNull() as? YLLegalFragment }
        val entries = AppLauncher.waitFor {
            AppLauncher.layout(main)
            // More than one entry means the list has loaded rather than showing a placeholder.
            legal.view?.findViewById<ListView>(R.id.list)?.let { AppLauncher.texts(it) }?.takeIf { it.size > 1 }
        }
        assertEquals(listOf("Intro video", "AR pictures", "Morning tones", "Licenses"), entries)
        assertEquals(listOf("Media"), AppLauncher.waitFor { navigationTitle(main).takeIf { it == listOf("Media") } })

        main.onBackPressed()
        // Back puts a YLMoreFragment in the container again, found afresh, whose rows are the same
        // two entries.
        val again = AppLauncher.waitFor { main.supportFragmentManager.findFragmentById(R.id.content) as? YLMoreFragment }
        assertEquals(listOf("Media", "Support"), AppLauncher.texts(rows(main, again, 2)))
    }

    @Test
    fun anotherTabClosesTheScreensOpenedFromMore() {
        val main = startWithMoreEntries()
        val more = openMore(main)
        // Row 1 is Support; the test only waits for its root fragment before switching tabs.
        rows(main, more, 2).getChildAt(1).performClick()
        AppLauncher.waitFor { main.supportFragmentManager.findFragmentById(R.id.content) as? YLRootFragment }

        main.getTabbar()!!.getChildAt(0).performClick()
        val about = AppLauncher.waitFor {
            (main.supportFragmentManager.findFragmentById(R.id.content) as? YLRootFragment)?.takeIf { navigationTitle(main) == listOf("About") }
        }
        // Switching to the About tab leaves no back stack entries, so back cannot return to
        // Support.
        assertEquals(0, main.supportFragmentManager.backStackEntryCount)
        assertTrue(about.isResumed)
    }

    @Test
    fun aTabBarWithoutMoreEntriesHasNoMoreTab() {
        val main = AppLauncher.start()
        val json = app.tabbarJson
        // Dropping every category whose scheme contains "tabbar?more" leaves no entry marked for
        // More, so no More tab is drawn.
        json.feed.entry.forEach { entry -> entry.category = entry.category.filter { !it._scheme.contains("tabbar?more") } }
        app.tabBar.draw(json)

        assertTrue("More" !in AppLauncher.texts(main.getTabbar()!!))
    }

    @Test
    @Config(application = PreviewApplication::class)
    fun aPreviewDebugInstallAddsItsCommandsWhichOpenTheirScreens() {
        val main = startWithMoreEntries()
        val more = openMore(main)
        val list = rows(main, more, 5)
        // The preview app appends Logout and Preference, and this build adds Debug log, after the
        // two entries.
        assertEquals(listOf("Media", "Support", "Logout", "Preference", "Debug log"), AppLauncher.texts(list))

        list.getChildAt(3).performClick()
        // Row 3, Preference, starts YLPreferenceActivity; Robolectric records the start instead of
        // running it.
        assertEquals(YLPreferenceActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        list.getChildAt(4).performClick()
        assertEquals(YLDebugLogsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(application = PreviewApplication::class)
    fun logoutForgetsTheActivationCodeAndStartsTheAppAgain() {
        // The code is written under the manager's preference file and key before the app starts,
        // and commit writes it synchronously.
        app.getSharedPreferences("li.yapp.sdk.config.YLActivationCodeManager", 0).edit()
            .putString("activation_code", "preview-code").commit()
        val main = startWithMoreEntries()
        // the manager is a singleton, which an earlier test's app (its work still running) may have made: make it
        // this app's
        YLActivationCodeManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // With the field cleared, getInstance builds a manager from this app's preferences, which
        // is why it reads "preview-code".
        val codes = YLActivationCodeManager.getInstance(app)
        assertEquals("preview-code", codes.activationCode)
        val list = rows(main, openMore(main), 5)

        // Row 2 is Logout.
        list.getChildAt(2).performClick()

        // Logout clears the stored code, starts the splash activity and finishes the main one.
        assertNull(codes.activationCode)
        assertEquals(YLSplashActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }
}
