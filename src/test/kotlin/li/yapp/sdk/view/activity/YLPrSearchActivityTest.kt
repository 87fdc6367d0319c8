/*
 * Drives the YLPrSearchActivity screen through Robolectric, from being started for a result to how
 * it ends. A link from the main screen starts the search for a result. Typing in the search bar
 * and pressing the search action fills the result list. Choosing a row finishes with that row's
 * URL and adds it to the history, and back or cancel leave without a URL. The helpers start the
 * activity with its request URL extra, type into the bar, and poll until the list has laid out an
 * exact number of rows. The view model is fetched through ViewModelProviders.of(activity), so its
 * state belongs to that activity.
 */
package li.yapp.sdk.view.activity

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.ActivityResults
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.viewmodel.activity.YLPrSearchViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YLPrSearchActivityTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Turns a relative path into the absolute URL that YLAPIUtil builds for the app, so the
     * expected URLs match the ones the screens produce.
     */
    private fun own(path: String) = YLAPIUtil.getAbsoluteUrl(app, path)
    /**
     * A getter, so the URL is built again on each read rather than once when the test class is
     * created.
     */
    private val searchUrl get() = own("api/pr/search") + "?q="

    /**
     * setup() creates, starts and resumes the activity, which reads its request URL from the
     * EX_REQUEST_URL extra.
     */
    private fun startSearch(url: String) = Robolectric.buildActivity(YLPrSearchActivity::class.java,
        Intent(app, YLPrSearchActivity::class.java).putExtra(YLPrSearchActivity.EX_REQUEST_URL, url)).setup().get()

    /**
     * This is a LiveData value, so it can be null until a state has been posted.
     */
    private fun state(activity: YLPrSearchActivity) = ViewModelProviders.of(activity).get(YLPrSearchViewModel::class.java).state.value

    /** Types words in the search bar, which has the focus (Robolectric's window reports it), and searches. */
    private fun search(activity: YLPrSearchActivity, words: String) {
        val searchBar = activity.findViewById<EditText>(R.id.search_bar_text)
        shadowOf(activity).setCurrentFocus(searchBar)
        searchBar.setText(words)
        // Sends the editor action that the keyboard's search key sends, so no key event has to be
        // built.
        searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** The rows of the list (each row's texts), once there are count of them. */
    private fun rows(activity: Activity, count: Int) = AppLauncher.waitFor {
        // The list is laid out again on every poll so that newly bound items become child views;
        // the block yields null until the child count is exactly count.
        ActivityResults.layout(activity)
        val list = activity.findViewById<RecyclerView>(R.id.result_list)
        (0 until list.childCount).map { list.getChildAt(it) }.takeIf { it.size == count }
    }

    /**
     * A row with several text views adds all of its texts, in row order.
     */
    private fun titles(rows: List<View>) = rows.flatMap { AppLauncher.texts(it) }

    @Test
    fun aLinkOpensTheSearchAndTheChosenReleaseOpensInTheTab() {
        val main = AppLauncher.start()
        val root = YLRouter.rootOf(main)!!
        // The router needs a fragment to route from, so the test waits until the root has one in
        // front.
        val screen = AppLauncher.waitFor { root.frontFragments.firstOrNull() }

        // The search URL is routed from the front screen, and the activity this starts is then
        // read from main's shadow.
        assertTrue(YLRouter.redirectToUrl(screen, searchUrl, false))
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(YLPrSearchActivity::class.java.name, started.intent.component!!.className)
        // Only the low 16 bits of the request code are compared, so any bits the activity sets
        // above them are ignored.
        assertEquals(10000, started.requestCode and 0xffff)
        assertEquals(searchUrl, started.intent.getStringExtra(YLPrSearchActivity.EX_REQUEST_URL))

        // The activity is built from the intent main actually started, so it gets exactly the
        // extras the router put in.
        val search = Robolectric.buildActivity(YLPrSearchActivity::class.java, started.intent).setup().get()
        search(search, "shop")
        val rows = rows(search, 2)
        assertEquals(listOf("Second shop opens in the station", "Shop app released"), titles(rows))
        assertEquals("2 results", search.findViewById<TextView>(R.id.result_count).text.toString())
        assertEquals(YLPrSearchViewModel.State.ResultLoaded, state(search))

        // The first row is the one whose link is api/tab/legal/2. Clicking it finishes the screen
        // with RESULT_OK and that link in EX_TRANSITION_URL.
        rows[0].performClick()
        assertTrue(search.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        assertEquals(own("api/tab/legal/2"), shadowOf(search).resultIntent.getStringExtra(YLPrSearchActivity.EX_TRANSITION_URL))

        // Hands the search result back to main; main is then expected to open the returned URL as
        // a new front fragment.
        ActivityResults.returnResult(main, started, search)
        // The identity check skips the screen that was in front before, so the wait ends only when
        // a different legal fragment is shown.
        val legal = AppLauncher.waitFor { (root.frontFragments.firstOrNull() as? YLLegalFragment)?.takeIf { it !== screen } }
        assertEquals(own("api/tab/legal/2"), legal.tabbarLink!!._href)
    }

    @Test
    fun theChosenReleaseIsInTheHistoryWhichTheSearchBarShowsAgainOnBack() {
        val first = startSearch(searchUrl)
        search(first, "shop")
        // Choosing the second row records it in the history. The test waits for the table to fill
        // instead of assuming the write has already finished.
        rows(first, 2)[1].performClick()
        val history = OrmaDatabase.builder(app).build().relationOfYLPrSearchHistory()
        AppLauncher.waitFor { !history.isEmpty }

        // A fresh search with nothing typed yet lists the history: only the chosen row, with the
        // result count hidden.
        val search = startSearch(searchUrl)
        assertEquals(listOf("Shop app released"), titles(rows(search, 1)))
        assertEquals(YLPrSearchViewModel.State.History, state(search))
        assertEquals(View.GONE, search.findViewById<View>(R.id.result_count).visibility)

        search(search, "shop")
        rows(search, 2)
        // Back from a result list returns false and keeps the activity open, and the list goes
        // back to the history.
        assertFalse(search.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(search.isFinishing)
        assertEquals(listOf("Shop app released"), titles(rows(search, 1)))
        assertEquals(YLPrSearchViewModel.State.History, state(search))
    }

    @Test
    fun aResultWithoutALinkDoesNothing() {
        // The nolink path returns one row; clicking that row neither finishes the screen nor
        // writes any history.
        val search = startSearch(own("api/pr/nolink") + "?q=")
        search(search, "shop")

        rows(search, 1)[0].performClick()

        assertFalse(search.isFinishing)
        assertTrue(OrmaDatabase.builder(app).build().relationOfYLPrSearchHistory().isEmpty)
    }

    @Test
    fun aFailedSearchSaysSoAndCancelReturnsNothing() {
        // The missing path makes the search fail, so the state becomes Error and the window shows
        // the message.
        val search = startSearch(own("api/pr/missing") + "?q=")
        search(search, "shop")

        AppLauncher.waitFor { state(search) == YLPrSearchViewModel.State.Error }
        assertTrue(AppLauncher.texts(search.window.decorView).contains("No data found."))

        // Cancel finishes the screen with RESULT_CANCELED and returns no intent extras to check.
        search.findViewById<View>(R.id.cancel_button).performClick()
        assertTrue(search.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).resultCode)
    }
}
