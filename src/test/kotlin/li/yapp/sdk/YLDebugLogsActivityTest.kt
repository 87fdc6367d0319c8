/*
 * Checks the debug log screen in two ways. First, toggling its request-cache switch changes the
 * status code that one plain HTTP client gets for the same path. Second, the screen's cache list
 * fills with responses after the app has started. The first test builds its client with
 * cacheEnabled set to false and reuses it before and after each toggle. The second test calls
 * AppLauncher.start before building the screen, so the app has made its requests before the list
 * is read.
 */
package li.yapp.sdk

import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.di.core.OkHttpClientModule
import li.yapp.sdk.util.YLAPIUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The debug log: its switch makes the app's HTTP client skip real requests (the bundled responses alone answer:
 * none is bundled for the stand-in's documents, so they fail), and its list shows the responses in the app's HTTP
 * cache.
 */
@RunWith(RobolectricTestRunner::class)
class YLDebugLogsActivityTest {
    @get:Rule
    val api = ApiServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs one blocking request to the app's absolute URL for path and gives only the status code;
     * use closes the response afterwards.
     */
    private fun get(client: OkHttpClient, path: String) =
        client.newCall(Request.Builder().url(YLAPIUtil.getAbsoluteUrl(app, path)).build()).execute().use { it.code }

    @Test
    fun theSkipSwitchMakesTheAssetCacheInterceptorAnswerWithoutTheServer() {
        val client = OkHttpClientModule().apply { cacheEnabled = false }.provideOkHttpClient(app)
        val logs = Robolectric.buildActivity(YLDebugLogsActivity::class.java).setup().get()
        // The switch is found as the first child of the cache-manager container, so a layout that
        // puts anything before it breaks this cast.
        val switch = logs.findViewById<android.view.ViewGroup>(R.id.debug_request_cache_manager).getChildAt(0) as SwitchCompat
        assertFalse(switch.isChecked)
        assertEquals(200, get(client, "api/tab/legal/1"))

        // The next line reads the setting straight from skipRealRequest with no looper idle, so
        // the click must store it at once.
        switch.performClick()
        assertTrue(YLDebugLogsActivity.RequestCacheManagerFragment.skipRealRequest(app))
        // The same client, built before the switch was flipped, now gets 500 for the same path, so
        // the setting is read per request.
        assertEquals(500, get(client, "api/tab/legal/1"))

        // the setting is kept: a new debug log shows it on
        val again = Robolectric.buildActivity(YLDebugLogsActivity::class.java).setup().get()
        assertTrue((again.findViewById<android.view.ViewGroup>(R.id.debug_request_cache_manager).getChildAt(0) as SwitchCompat).isChecked)
        // Clicking it again turns the setting off, and the same path answers 200 once more.
        again.findViewById<android.view.ViewGroup>(R.id.debug_request_cache_manager).getChildAt(0).performClick()
        assertEquals(200, get(client, "api/tab/legal/1"))
    }

    @Test
    fun theListShowsTheResponsesTheAppCached() {
        AppLauncher.start()
        val logs = Robolectric.buildActivity(YLDebugLogsActivity::class.java).setup().get()

        // Rows are bound asynchronously, so the layout is forced each round and the block gives
        // null until at least one row exists.
        val rows = AppLauncher.waitFor {
            ActivityResults.layout(logs)
            val list = logs.findViewById<RecyclerView>(R.id.request_cache_list)
            (0 until list.childCount).map { AppLauncher.texts(list.getChildAt(it)) }.takeIf { it.isNotEmpty() }
        }
        // A row's first text is its URL; the tabbar document is expected among the responses
        // cached by the start.
        val tabbar = rows.first { it[0] == YLAPIUtil.getAbsoluteUrl(app, "api/tabbar") }
        // The second text must read like "200 · 1234 bytes"; on failure the message shows the text
        // itself.
        assertTrue(tabbar[1], tabbar[1].matches(Regex("""200 · \d+ bytes""")))
        // 8 is View.GONE: the empty-state text is hidden once the list has rows.
        assertEquals(8, logs.findViewById<TextView>(R.id.request_cache_empty).visibility)
    }
}
