package li.yapp.sdk

import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val api = ApiServerRule()

    private fun listTexts(main: li.yapp.sdk.view.activity.YLMainActivity, firstEntry: String) = AppLauncher.waitFor {
        AppLauncher.layout(main)
        main.findViewById<ListView>(R.id.list)?.let { AppLauncher.texts(it) }?.takeIf { it.firstOrNull() == firstEntry }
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

        main.getTabbar()!!.getChildAt(1).performClick()

        assertEquals(listOf("Frequently asked questions", "Contact us", "Licenses"), listTexts(main, "Frequently asked questions"))
        assertEquals(listOf("Support"), AppLauncher.texts(main.findViewById(R.id.main_navigation_bar_layout)))
    }
}
