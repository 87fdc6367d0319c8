/*
 * Checks two start-up paths of the app against the server of ApiServerRule. One is the
 * registration of the device's ADID, which later requests must carry. The other is a browsable
 * VIEW link to one of the app's own URLs, which must open that screen.
 */
package li.yapp.sdk

import android.content.Intent
import android.net.Uri
import android.widget.ListView
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.util.YLAPIUtil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLSplashActivityTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private fun own(path: String) = YLAPIUtil.getAbsoluteUrl(app, path)

    @Test
    fun theStartRegistersTheDeviceAndLaterRequestsCarryItsAdid() {
        val main = AppLauncher.start()

        // The ADID is read from the same manager the app uses, keyed by its sku, and it must be
        // the only one the server registered, under this device's udid.
        val adid = YLDefaultManager.getInstance(app).run { getADID(sku) }
        assertEquals(mapOf(YLDefaultManager.getInstance(app).udid to adid), api.server.adids())
        AppLauncher.front<YLLegalFragment>(main)
        // The legal screen's request goes out when it loads, so the wait lasts until the server
        // has recorded an ADID for that path.
        assertEquals(adid, AppLauncher.waitFor { api.server.sentAdids()["/api/tab/legal/1"] })
    }

    @Test
    fun aLinkFromAnotherAppToOneOfTheAppsScreensOpensIt() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(own("api/tab/legal/2"))).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolves the app's activity that handles the link, so the start uses exactly the
        // component Android would pick.
        val launcher = app.packageManager.resolveActivity(link, 0)!!.activityInfo

        val main = AppLauncher.start(link.setClassName(launcher.packageName, launcher.name))

        // The list fills after loading, so the block gives null until its first row is the
        // expected heading.
        val support = AppLauncher.waitFor {
            AppLauncher.layout(main)
            AppLauncher.front<YLLegalFragment>(main).view?.findViewById<ListView>(R.id.list)?.let { AppLauncher.texts(it) }
                ?.takeIf { it.firstOrNull() == "Frequently asked questions" }
        }
        assertEquals(listOf("Frequently asked questions", "Contact us", "Licenses"), support)
    }
}
