/*
 * Robolectric tests of the shop's search flow. openSearch opens the shop, waits for the filter
 * button to enable, taps it and waits for all 6 condition rows. openCondition taps a row by its
 * name and gives the option or category screen it opens. A choice made there returns to the search
 * screen, whose search button opens a list fragment with the filtered grid. The rotation tests
 * open a condition screen, recreate the activity and wait until a new main activity shows a front
 * screen again.
 */
package li.yapp.sdk.view.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLRouter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLEcConnectSearchFragmentTest {
    @get:Rule
    val api = ApiServerRule()

    private val screens by lazy { EcConnectScreens() }

    /** Opens the shop, then its search screen once the shop's conditions are loaded. */
    private fun openSearch(): Pair<YLEcConnectListFragment, YLEcConnectSearchFragment> {
        val list = screens.openShop()
        screens.gridCells(list, 3)
        val filter = list.requireView().findViewById<View>(R.id.filter_button)
        // The filter button is disabled until the shop's conditions are loaded, so clicking
        // earlier would do nothing.
        AppLauncher.waitFor { filter.isEnabled }
        filter.performClick()
        val search = screens.front<YLEcConnectSearchFragment>()
        // Six rows means every condition is loaded; the first three are Category, Size and Color.
        AppLauncher.waitFor { conditionRows(search).takeIf { it.size == 6 } }
        return list to search
    }

    private fun conditionRows(search: YLEcConnectSearchFragment): List<View> =
        search.view?.findViewById<ViewGroup>(R.id.search_filter_list)?.let { rows -> (0 until rows.childCount).map { rows.getChildAt(it) } } ?: emptyList()

    /** Taps the search screen's row of condition (by its name) and gives the screen it opens (options or categories). */
    private inline fun <reified T : Fragment> openCondition(search: YLEcConnectSearchFragment, name: String): T {
        // A row is matched by its first text, its condition name; first throws if no row has that
        // name.
        conditionRows(search).first { AppLauncher.texts(it).firstOrNull() == name }.performClick()
        // runFor(300) lets the screen change finish before front reads the new top screen.
        screens.runFor(300)
        return screens.front()
    }

    private fun optionRows(select: YLEcConnectSearchSelectFragment): List<View> = AppLauncher.waitFor {
        AppLauncher.layout(screens.main)
        // A null result while the view or list is missing makes waitFor try again after the next
        // layout.
        select.view?.findViewById<RecyclerView>(R.id.list)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
    }

    @Test
    fun searchingForProductsOnSaleShowsOnlyThem() {
        val (list, search) = openSearch()

        val select = openCondition<YLEcConnectSearchSelectFragment>(search, "Sale")
        assertEquals(listOf(listOf("All products"), listOf("On sale only")), optionRows(select).map { AppLauncher.texts(it) })
        optionRows(select)[1].performClick()
        screens.runFor(300)
        val searchAgain = screens.front<YLEcConnectSearchFragment>()
        // The search screen shows the chosen option next to the condition's name; waiting for it
        // makes sure the choice is in place before searching.
        AppLauncher.waitFor { conditionRows(searchAgain).firstOrNull { AppLauncher.texts(it) == listOf("Sale", "On sale only") } }
        searchAgain.requireView().findViewById<View>(R.id.search_button).performClick()

        val shown = screens.front<YLEcConnectListFragment>()
        assertEquals(listOf("Harbor", "Canvas tote", "¥2,400", "(tax incl.)"),
            AppLauncher.texts(screens.gridCells(shown, 1)[0]).filter { it != "SALE" })
        // The count can update after the grid, so the test waits for the exact text "1 item".
        assertEquals(listOf("1 item"), AppLauncher.waitFor {
            AppLauncher.texts(shown.requireView().findViewById(R.id.total_count)).takeIf { it == listOf("1 item") }
        })
    }

    /** Turns the device with the screen that openCondition opens from the search screen in front. */
    private fun turnTheDeviceWith(openCondition: (YLEcConnectSearchFragment) -> Unit) {
        val (_, search) = openSearch()
        openCondition(search)

        // recreate builds a new activity, as a configuration change would; runFor lets the old one
        // tear down.
        screens.main.recreate()
        screens.runFor(300)

        val app = RuntimeEnvironment.getApplication() as YLApplication
        // The application's reference must point to an activity other than the old one, which
        // proves the recreation happened.
        val main = AppLauncher.waitFor { app.mainActivityRef.get()?.takeIf { it !== screens.main } }
        // The test passes once the new activity's root has a front screen with a view; no other
        // assertion is made.
        AppLauncher.waitFor { YLRouter.rootOf(main)?.frontFragments?.firstOrNull()?.view }
    }

    @Test
    fun turningTheDeviceWithAnOptionScreenOpenStartsTheScreensAgain() {
        turnTheDeviceWith { openCondition<YLEcConnectSearchSelectFragment>(it, "Sale") }
    }

    @Test
    fun turningTheDeviceWithTheCategoryScreenOpenStartsTheScreensAgain() {
        turnTheDeviceWith { openCondition<YLEcConnectCategoryFragment>(it, "Category") }
    }

    /** The shown subcategory row of the category screen whose name is name. */
    private fun categoryRow(category: YLEcConnectCategoryFragment, name: String): View = AppLauncher.waitFor {
        AppLauncher.layout(screens.main)
        // Category names can exist on several levels at once, some hidden, so only a shown view
        // with that name counts; its parent is the row that takes the click.
        viewsWithId(category.requireView(), R.id.category_name)
            .firstOrNull { (it as android.widget.TextView).text == name && isShown(it) }?.parent as View?
    }

    /**
     * Walks up the parents, requiring VISIBLE at each level; the top of the chain, which has no
     * View parent, counts as shown.
     */
    private fun isShown(view: View): Boolean = view.visibility == View.VISIBLE && (view.parent as? View)?.let { isShown(it) } ?: true

    @Test
    fun choosingACategoryLevelByLevelSearchesThatCategory() {
        val (_, search) = openSearch()

        val category = openCondition<YLEcConnectCategoryFragment>(search, "Category")
        // Tops opens its subcategories, and Shirts is a final level, so choosing it returns to the
        // search screen.
        categoryRow(category, "Tops").performClick()
        screens.runFor(300)
        categoryRow(category, "Shirts").performClick()
        screens.runFor(300)

        val searchAgain = screens.front<YLEcConnectSearchFragment>()
        // The wait holds until the Category row shows the choice; Size and Color remain at "Not
        // specified".
        assertEquals(listOf(listOf("Category", "Shirts"), listOf("Size", "Not specified"), listOf("Color", "Not specified")),
            AppLauncher.waitFor { conditionRows(searchAgain).take(3).map { AppLauncher.texts(it) }.takeIf { it[0] == listOf("Category", "Shirts") } })
        searchAgain.requireView().findViewById<View>(R.id.search_button).performClick()

        val shown = screens.front<YLEcConnectListFragment>()
        assertEquals("Linen shirt", AppLauncher.texts(screens.gridCells(shown, 1)[0]).first { it.startsWith("Linen") })
    }

    @Test
    fun aKeywordSearchesByProductName() {
        val (_, search) = openSearch()

        search.requireView().findViewById<EditText>(R.id.search_bar).setText("scarf")
        search.requireView().findViewById<View>(R.id.search_button).performClick()

        val shown = screens.front<YLEcConnectListFragment>()
        // Index 1 skips the brand, which is the first text of a cell without a badge.
        assertEquals("Wool scarf", AppLauncher.texts(screens.gridCells(shown, 1)[0])[1])
    }
}
