package li.yapp.sdk.view.fragment

import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLEcConnectListFragmentTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()

    /** Starts the app and opens the stand-in's shop in the current tab. */
    private fun openShop(): Pair<YLMainActivity, YLEcConnectListFragment> {
        val main = AppLauncher.start()
        val root = YLRouter.rootOf(main)!!
        val screen = AppLauncher.waitFor { root.frontFragments.firstOrNull() }
        YLRouter.redirectToUrl(screen, YLAPIUtil.getAbsoluteUrl(app, "api/v1.1/tab/ecconnect/shop"), false)
        val list = AppLauncher.waitFor { root.frontFragments.firstOrNull() as? YLEcConnectListFragment }
        return main to list
    }

    /** The texts of the product grid's rows once it shows rows. */
    private fun gridTexts(main: YLMainActivity, list: YLEcConnectListFragment): List<List<String>> = AppLauncher.waitFor {
        AppLauncher.layout(main)
        val grid = list.view?.findViewById<RecyclerView>(R.id.list)
        grid?.takeIf { it.childCount > 0 }?.let { (0 until it.childCount).map { i -> AppLauncher.texts(it.getChildAt(i)) } }
    }

    @Test
    fun theShopsLinkShowsItsProductsWithPricesAndTheirCount() {
        val (main, list) = openShop()

        assertEquals(listOf(
            listOf("Harbor", "Linen shirt", "¥4,900", "(tax incl.)"),
            listOf("Harbor", "Canvas tote", "¥2,400", "(tax incl.)"),
            listOf("Fjell", "Wool scarf", "¥5,500", "(tax incl.)")
        ), gridTexts(main, list).map { texts -> texts.filter { it != "NEW" && it != "SALE" } })
        assertTrue(AppLauncher.texts(list.requireView().findViewById(R.id.header_container)).contains("3 items"))
    }
}
