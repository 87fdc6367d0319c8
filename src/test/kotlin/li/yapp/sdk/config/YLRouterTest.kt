/*
 * Checks how YLRouter classifies URLs. In-page commands count only in the app's own schemes, and
 * the flip transition counts only on the app's own host. redirectToUrl opens the app's own screens
 * in the tab's root fragment and hands other schemes to another app. It returns false for own
 * paths it has no screen for and for outside web pages.
 */
package li.yapp.sdk.config

import android.content.Intent
import androidx.fragment.app.Fragment
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.R
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.util.YLAPIUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YLRouterTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private fun own(path: String) = YLAPIUtil.getAbsoluteUrl(app, path)

    @Test
    fun inPageCommandsAreActionsOnlyInTheAppsSchemes() {
        assertEquals(YLRouter.ACTION_BACK, YLRouter.getAction(app, "native://back"))
        assertEquals(YLRouter.ACTION_REGISTERED, YLRouter.getAction(app, "app://registered"))
        // The same words under http are no command, so the scheme decides.
        assertEquals(YLRouter.ACTION_NONE, YLRouter.getAction(app, "http://native/back"))
    }

    @Test
    fun theFlipIsATransitionOnlyOnTheAppsOwnHosts() {
        assertEquals(YLRouter.TRANSITION_FLIP, YLRouter.getTransition(app, own("api/transition/flipfromleft")))
        // The same path on another host gives no transition, so the host is checked as well as the
        // path.
        assertEquals(YLRouter.TRANSITION_NONE, YLRouter.getTransition(app, "http://other.example/api/transition/flipfromleft"))
    }

    @Test
    fun ownScreensOpenInTheTabOtherSchemesLeaveTheAppAndOtherWebPagesStayWithTheCaller() {
        val main = AppLauncher.start()
        val root = YLRouter.rootOf(main)!!
        // The tab's first screen is the caller of every redirect below.
        val screen: Fragment = AppLauncher.waitFor { root.frontFragments.firstOrNull() }

        assertTrue(YLRouter.redirectToUrl(screen, own("api/tab/legal/2"), false))
        // The push is committed asynchronously, so pending transactions run each round until a
        // front fragment other than the caller appears.
        AppLauncher.waitFor { root.childFragmentManager.executePendingTransactions(); root.frontFragments.firstOrNull()?.takeIf { it !== screen } }
        assertTrue(root.frontFragments.single() is YLLegalFragment)
        // One back-stack entry: the legal screen was pushed over the caller, not put in its place.
        assertEquals(1, root.childFragmentManager.backStackEntryCount)

        // An own path without a screen and a page on another host both give false, leaving the
        // caller to handle them.
        assertFalse(YLRouter.redirectToUrl(screen, own("api/unknown"), false))
        assertFalse(YLRouter.redirectToUrl(screen, "https://other.example/page", false))
        // The tel link returns true and is handed on as a VIEW intent from the main activity.
        assertTrue(YLRouter.redirectToUrl(screen, "tel:0123456789", false))
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).nextStartedActivity.action)
    }
}
