/*
 * Opens a bio page in the started app's current tab and checks what it shows and where its taps
 * and searches lead. openBioPage starts the main activity into main, waits for a screen in front
 * of the root fragment, redirects it to the bio page's API URL and waits until a YLBioFragment is
 * in front. front runs pending fragment transactions first, so it sees the latest screen.
 * pageTexts lets 17 ms of the main looper's clock pass between looks, so frames lay the list out,
 * until a given text appears. openBioPage must run first in each test, since main is lateinit.
 */
package li.yapp.sdk.view.fragment

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.view.activity.YLMainActivity
import li.yapp.sdk.view.custom.YLSearchBarAutoCompleteTextView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A bio page through the app: opened in the current tab from its link, it shows its cells; a tap on a cell opens
 * the cell's link (Back shows its cells again), and a search from its search bar opens the search link with the words.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp-mdpi")
class YLBioFragmentTest {
    @get:Rule
    val api = ApiServerRule()

    private lateinit var main: YLMainActivity
    /**
     * Looked up on each use, so it always reflects the current main.
     */
    private val root get() = YLRouter.rootOf(main)!!

    private fun front(): Fragment? {
        // Redirects and cell taps commit transactions that may not have run yet.
        root.childFragmentManager.executePendingTransactions()
        return root.frontFragments.firstOrNull()
    }

    private fun openBioPage(): YLBioFragment {
        main = AppLauncher.start()
        val screen = AppLauncher.waitFor { front() }
        YLRouter.redirectToUrl(screen, YLAPIUtil.getAbsoluteUrl(main, "api/tab/bio/1"), false)
        return AppLauncher.waitFor { front() as? YLBioFragment }
    }

    private fun list(bio: YLBioFragment): RecyclerView = bio.requireView().findViewById(R.id.bio_list)

    /** The texts of the page once it shows last, a frame's time passing between two looks (a frame lays it out). */
    private fun pageTexts(bio: YLBioFragment, last: String) = AppLauncher.waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
        // Null until last is shown, so waitFor tries again.
        AppLauncher.texts(list(bio)).takeIf { it.contains(last) }
    }

    @Test
    fun theBioPageShowsTheTextsOfItsCells() {
        val bio = openBioPage()

        assertEquals(
            listOf(
                "Welcome to the shop", "Fresh bread every morning",
                "Opening hours", "Every day from 9:00 to 18:00", "Open now",
                "Coffee", "Roasted in the shop", "Tea", "From three gardens",
                "Spring sale", "All cakes 10% off", "New arrivals", "Three new breads this week"
            ),
            pageTexts(bio, "Three new breads this week")
        )
    }

    @Test
    fun anAccessoryImageWithAHeightIsStretchedToIt() {
        val bio = openBioPage()
        pageTexts(bio, "Open now")

        // The one visible accessory image with a positive layout height; single fails if there are
        // none or several.
        val accessory = viewsWithId(list(bio), R.id.accessoryImage).map { it as ImageView }.single { it.visibility == View.VISIBLE && it.layoutParams.height > 0 }
        assertEquals(ImageView.ScaleType.FIT_XY, accessory.scaleType)
    }

    @Test
    fun tappingACellOpensItsLink() {
        val bio = openBioPage()
        pageTexts(bio, "Welcome to the shop")

        // The cell's border view is the one that takes the tap.
        list(bio).getChildAt(0).findViewById<View>(R.id.border).performClick()

        val legal = AppLauncher.waitFor { front() as? YLLegalFragment }
        assertEquals("About", legal.arguments?.getString(YLRouter.ARG_NAVIGATION_TITLE))
        // The bio page and the cell's link each add one back stack entry.
        assertEquals(2, root.childFragmentManager.backStackEntryCount)
    }

    @Test
    fun backFromACellsLinkShowsTheCellsAgain() {
        val bio = openBioPage()
        pageTexts(bio, "Welcome to the shop")
        list(bio).getChildAt(0).findViewById<View>(R.id.border).performClick()
        AppLauncher.waitFor { front() as? YLLegalFragment }

        main.onBackPressed()

        // The same fragment instance comes back in front.
        assertEquals(bio, AppLauncher.waitFor { front() as? YLBioFragment })
        // Waits for the last cell again, showing that the cells are rebuilt after Back.
        assertEquals("Welcome to the shop", pageTexts(bio, "Three new breads this week").first())
    }

    @Test
    fun aSearchFromTheSearchBarOpensTheSearchLinkWithTheWords() {
        val bio = openBioPage()
        pageTexts(bio, "Welcome to the shop")
        val search = list(bio).findViewById<YLSearchBarAutoCompleteTextView>(R.id.search)

        search.setText("rye bread")
        // IME_ACTION_DONE is what runs the search.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)

        // A new bio page, not the one searched from.
        val result = AppLauncher.waitFor { (front() as? YLBioFragment)?.takeIf { it !== bio } }
        // The words are encoded twice: "rye bread" becomes "rye+bread", whose plus becomes %2B,
        // giving keyword=rye%2Bbread, while the page's url parameter is encoded once.
        assertEquals(
            YLAPIUtil.getAbsoluteUrl(main, "api/tab/bio/2") + "?url=https%3A%2F%2Fshop.example%2Fitems&keyword=rye%2Bbread",
            result.tabbarLink!!._href
        )
        assertEquals(
            listOf("Search results", "Nothing in the shop matches your search yet."),
            pageTexts(result, "Nothing in the shop matches your search yet.")
        )
    }
}
