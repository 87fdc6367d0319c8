package li.yapp.sdk.support

import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.gson.YLContributor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The billing check of the main screen: an install that hasn't bought the item that its tab bar's contributors name
 * for its activation code ("appcode") switches apps, that is, the app starts again; Play Billing's stand-in owns
 * nothing.
 */
@RunWith(RobolectricTestRunner::class)
class YLBillingClientTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun anInstallWithoutTheItemThatTheTabBarNamesForItsCodeStartsAgain() {
        val app = RuntimeEnvironment.getApplication() as YLApplication
        val main = AppLauncher.start {
            app.tabbarJson.feed.contributor = listOf(YLContributor().apply {
                name = "Sample shop"
                uri = "https://store.example/apps/appcode"
            })
        }

        val restart = AppLauncher.waitFor { shadowOf(main).nextStartedActivity }
        assertEquals(YLSplashActivity::class.java.name, restart.component!!.className)
        assertTrue(main.isFinishing)
    }
}
