package li.yapp.sdk

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.view.fragment.YLRootFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * Waits until the list's first text is firstEntry, so the list returned belongs to the tab
     * just chosen and not the one still shown. Layout is repeated each round because rows only
     * exist after a layout.
     */
    private fun listTexts(main: li.yapp.sdk.view.activity.YLMainActivity, firstEntry: String) = AppLauncher.waitFor {
        AppLauncher.layout(main)
        main.findViewById<View>(R.id.content).findViewById<ListView>(R.id.list)?.let { AppLauncher.texts(it) }?.takeIf { it.firstOrNull() == firstEntry }
    }

    @Test
    fun theLauncherOpensTheMainScreenWithTheTabsOfTheTabBarDocumentAndTheFirstTabsEntries() {
        val main = AppLauncher.start()

        assertEquals(listOf("About", "Support", "Coupons", "Books", "News", "Shop", "Home", "Stores", "More"), AppLauncher.texts(main.getTabbar()!!))
        assertEquals(listOf("Terms of use", "Privacy policy", "Licenses"), listTexts(main, "Terms of use"))
        assertEquals(listOf("About"), AppLauncher.texts(main.findViewById(R.id.main_navigation_bar_layout)))
    }

    @Test
    fun choosingATabShowsItsLegalEntries() {
        val main = AppLauncher.start()

        // Child 1 is the second tab, Support in the expected order.
        main.getTabbar()!!.getChildAt(1).performClick()

        assertEquals(listOf("Frequently asked questions", "Contact us", "Licenses"), listTexts(main, "Frequently asked questions"))
        assertEquals(listOf("Support"), AppLauncher.texts(main.findViewById(R.id.main_navigation_bar_layout)))
    }

    @Test
    fun aPullEntryOfTheNotificationsIsShownUnderTheMainViewWhichMovesAsideUntilTheOverlayIsTapped() {
        val main = AppLauncher.start()

        // The pull view's root fragment is found by its container id, and its front screen is the
        // legal list with the support entries.
        val pull = AppLauncher.waitFor { main.supportFragmentManager.findFragmentById(R.id.pull_view) as? YLRootFragment }
        val support = AppLauncher.waitFor { pull.frontFragments.firstOrNull() as? YLLegalFragment }
        assertEquals(listOf("Frequently asked questions", "Contact us", "Licenses"),
            AppLauncher.waitFor {
                AppLauncher.layout(main)
                // Waits for more than one row, so the list is not read while only partly filled.
                support.view?.findViewById<ListView>(R.id.list)?.let { AppLauncher.texts(it) }?.takeIf { it.size > 1 }
            })
        // the tab keeps the navigation bar
        assertEquals(listOf("About"), AppLauncher.texts(main.findViewById(R.id.main_navigation_bar_layout)))

        val mainView = main.findViewById<View>(R.id.main)
        val overlay = main.findViewById<View>(R.id.overlay_for_pull)
        val topMargin = { (mainView.layoutParams as ViewGroup.MarginLayoutParams).topMargin }
        // a frame: the move is a view animation, which runs as the screen is drawn
        val frame = { AppLauncher.layout(main); main.window.decorView.draw(android.graphics.Canvas()) }
        assertEquals(View.VISIBLE, overlay.visibility)
        // While the pull entry is open, the main view is pushed down to a top margin of 600. Each
        // round draws a frame so the animation can advance.
        assertEquals(600, AppLauncher.waitFor { frame(); topMargin().takeIf { it == 600 } })

        // Tapping the overlay hides it at once, and the margin then animates back to 0.
        overlay.performClick()
        assertEquals(View.GONE, overlay.visibility)
        assertEquals(0, AppLauncher.waitFor { frame(); topMargin().takeIf { it == 0 } })
    }
}
