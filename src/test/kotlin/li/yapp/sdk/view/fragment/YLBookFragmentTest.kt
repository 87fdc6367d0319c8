/*
 * Opens book documents in the started app's current tab through the router and follows a book from
 * shelf to reader. own turns an API path into the app's absolute URL, and front runs the root
 * fragment's pending transactions and waits until the screen in front is of the asked type. A
 * series of two books shows a shelf whose covers open a book's detail, whose read button starts
 * the reader activity with the book's entry as JSON; a series of one book opens that book's detail
 * directly.
 */
package li.yapp.sdk.view.fragment

import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.fragment.YLBookDetailFragment
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.activity.YLBookReaderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The book series shelf as the app shows it: opened by its URL in a tab, a book's cover opens its detail, whose
 * button starts the reader with the book's SKU.
 */
@RunWith(RobolectricTestRunner::class)
class YLBookFragmentTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private fun own(path: String) = YLAPIUtil.getAbsoluteUrl(app, path)

    /**
     * Reified, so the as? T cast is checked at runtime and a screen of another type keeps the wait
     * going.
     */
    private inline fun <reified T : Fragment> front(root: YLRootFragment): T = AppLauncher.waitFor {
        root.childFragmentManager.executePendingTransactions()
        root.frontFragments.firstOrNull() as? T
    }

    @Test
    fun theShelfShowsTheSeriesBooksAndABookOpensTheReaderWithItsSku() {
        val main = AppLauncher.start()
        val root = YLRouter.rootOf(main)!!
        val screen: Fragment = AppLauncher.waitFor { root.frontFragments.firstOrNull() }

        // redirectToUrl returns true when it takes the URL.
        assertTrue(YLRouter.redirectToUrl(screen, own("api/tab/book/1"), false))
        val shelf = front<YLBookFragment>(root)
        val list = shelf.requireView().findViewById<ListView>(R.id.list)
        // Lays out on each try until both titles are listed.
        assertEquals(listOf("The red fox", "The blue whale"), AppLauncher.waitFor {
            AppLauncher.layout(main)
            AppLauncher.texts(list).takeIf { it.size == 2 }
        })
        val covers = shelf.requireView().findViewById<ViewGroup>(R.id.scroll_content)
        // One cover view per book, in list order.
        assertEquals(2, covers.childCount)

        // The second cover is the blue whale's.
        covers.getChildAt(1).performClick()
        val detail = front<YLBookDetailFragment>(root)
        // The read button is waited for until it is enabled.
        val read = AppLauncher.waitFor { detail.view?.findViewById<Button>(R.id.read_button)?.takeIf { it.isEnabled } }
        assertEquals("The blue whale", detail.requireView().findViewById<TextView>(R.id.title).text.toString())
        // The navigation bar shows the book's title.
        assertEquals(listOf("The blue whale"), AppLauncher.texts(main.findViewById(R.id.main_navigation_bar_layout)))

        read.performClick()
        // The reader is started with startActivity, so the activity's shadow records it.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(YLBookReaderActivity::class.java.name, started.component!!.className)
        // The "entry" extra carries the book's YLEntry as JSON, read back with the app's Gson.
        val entry = YLGsonUtil.gson().fromJson(started.getStringExtra("entry"), YLEntry::class.java)
        assertEquals("b2", entry.link[0]._href)
        assertEquals("book-b2", entry.id)
        assertEquals("The blue whale", entry.title)
    }

    @Test
    fun aSeriesOfOneBookShowsTheBooksDetailInPlaceOfTheShelf() {
        val main = AppLauncher.start()
        val root = YLRouter.rootOf(main)!!
        val screen: Fragment = AppLauncher.waitFor { root.frontFragments.firstOrNull() }

        assertTrue(YLRouter.redirectToUrl(screen, own("api/tab/book/2"), false))
        val detail = front<YLBookDetailFragment>(root)
        // in place of the shelf: back leads to where the shelf was opened from
        assertEquals(1, root.childFragmentManager.backStackEntryCount)
        // The detail gets the book's own API link rather than the series'.
        assertTrue(detail.requireArguments().getString(YLRouter.ARG_LINK)!!.contains("/api/book/b1"))
        // The title is empty until the book is loaded, so wait for a non-empty one.
        assertEquals("The red fox", AppLauncher.waitFor {
            detail.view?.findViewById<TextView>(R.id.title)?.text?.toString()?.takeIf { it.isNotEmpty() }
        })
    }
}
