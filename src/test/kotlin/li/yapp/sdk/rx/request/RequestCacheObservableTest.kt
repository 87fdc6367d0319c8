/*
 * Checks RequestCacheObservable over the OkHttp client from OkHttpClientModule. A response fetched
 * once is answered again from its cache while offline, and with nothing cached an unreachable
 * server yields a response with status 500 instead of an error. get() takes the first response to
 * a request for the app's absolute URL and returns its code and body text, closing the response.
 */
package li.yapp.sdk.rx.request

import android.content.Context
import android.net.ConnectivityManager
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.di.core.OkHttpClientModule
import li.yapp.sdk.util.YLAPIUtil
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RequestCacheObservableTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private val requestCacheObservable = RequestCacheObservable(OkHttpClientModule().provideOkHttpClient(app))

    private fun get(path: String) = requestCacheObservable
        .create(app, Request.Builder().url(YLAPIUtil.getAbsoluteUrl(app, path)))
        .blockingFirst()
        .use { it.code to it.body!!.string() }

    private fun goOffline() {
        api.server.close()
        // The server is closed and Robolectric reports no active network, so neither a connection
        // nor the connectivity check succeeds.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
    }

    @Test
    fun aDocumentFetchedOnceIsServedFromTheCacheWhileOffline() {
        val online = get("api/tabbar")
        goOffline()

        assertEquals(200, online.first)
        // The offline fetch returns the same code and body as the online one, with no server
        // behind it.
        assertEquals(online, get("api/tabbar"))
    }

    @Test
    fun withNothingCachedAnUnreachableServerGivesAnErrorResponse() {
        goOffline()

        assertEquals(500, get("api/tab/legal/1").first)
    }
}
