/*
 * Drives YLCustomDetailFragment end to end under Robolectric. Each test starts the app against the
 * ApiServerRule and routes the current tab to a custom page URL. It then calls the fragment's
 * WebViewClient, JavaScript bridge or download listener by hand and checks what the shadow WebView
 * recorded: last loaded URL, extra headers, evaluated script and reload count. Most tests begin
 * with open(), which has to finish before webView, shadow or client is read, since those getters
 * go through the lateinit page. WebViewShadow and PdfRendererShadow replace the platform parts
 * that Robolectric cannot run.
 */
package li.yapp.sdk.fragment.webview

import android.accounts.AccountManager
import android.content.Intent
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.util.Base64
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ListView
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.R
import li.yapp.sdk.WebViewShadow
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.fragment.YLPDFFragment
import li.yapp.sdk.model.YLSecurity
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.util.Locale

/**
 * Both shadows listed here apply to every test of this class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebViewShadow::class, YLCustomDetailFragmentTest.PdfRendererShadow::class])
class YLCustomDetailFragmentTest {
    /** Android's PdfRenderer, whose native part Robolectric lacks (it can't take the file's descriptor): no pages. */
    @Implements(PdfRenderer::class)
    class PdfRendererShadow {
        /**
         * The empty constructor body accepts the descriptor without touching it, and with a page
         * count of zero nothing is rendered.
         */
        @Implementation fun __constructor__(input: ParcelFileDescriptor) {}
        @Implementation fun getPageCount() = 0
        @Implementation fun close() {}
    }

    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Builds the absolute URL the app itself would build for a path, so expectations compare equal
     * to what the fragment loads.
     */
    private fun own(path: String) = YLAPIUtil.getAbsoluteUrl(app, path)

    private lateinit var main: YLMainActivity
    private lateinit var page: YLCustomDetailFragment
    /**
     * These three getters read page each time, so they are only usable after open() or another
     * assignment of page. client casts the installed client and fails if the fragment set a
     * different class.
     */
    private val webView: WebView get() = page.webView
    private val shadow: ShadowWebView get() = shadowOf(webView)
    private val client get() = shadow.webViewClient as YLCustomDetailFragment.MyWebViewClient

    /** Starts the app and opens url in the current tab, until its custom page has loaded a page. */
    private fun open(url: String) {
        main = AppLauncher.start()
        // The !! fails the test at once if the activity has no router root.
        val root = YLRouter.rootOf(main)!!
        // Waits until the tab shows its first screen, so there is a fragment to route from.
        val screen = AppLauncher.waitFor { root.frontFragments.firstOrNull() }
        YLRouter.redirectToUrl(screen, url, false)
        // executePendingTransactions runs the queued transaction inside the wait, so the new
        // fragment can reach frontFragments. The as? cast keeps the wait going while the previous
        // screen is still in front.
        page = AppLauncher.waitFor {
            root.childFragmentManager.executePendingTransactions()
            root.frontFragments.firstOrNull() as? YLCustomDetailFragment
        }
        // A non-null last loaded URL means the web view exists and the fragment has issued its
        // first load, which the tests then compare against.
        AppLauncher.waitFor { page.webView?.let { shadowOf(it).lastLoadedUrl } }
    }

    @Test
    fun theCustomPageLoadsThePageItsDocumentNames() {
        open(own("api/tab/custom/members"))

        assertEquals(own("pages/members.html"), shadow.lastLoadedUrl)
        assertEquals("custom-members", page.feed.id)
        // One back-stack entry: the custom page was pushed over the tab's first screen.
        assertEquals(1, YLRouter.rootOf(main)!!.childFragmentManager.backStackEntryCount)
    }

    @Test
    fun aLegalEntryOpensItsCustomPage() {
        main = AppLauncher.start()
        // the license row shows alone until the document's entries arrive
        val list = AppLauncher.waitFor { AppLauncher.layout(main); main.findViewById<View>(R.id.content).findViewById<ListView>(R.id.list)?.takeIf { it.childCount > 1 } }
        // Row 0 is the entry expected to open pages/terms.html, as the assertion below checks.
        list.performItemClick(list.getChildAt(0), 0, 0)

        val root = YLRouter.rootOf(main)!!
        page = AppLauncher.waitFor { root.childFragmentManager.executePendingTransactions(); root.frontFragments.firstOrNull() as? YLCustomDetailFragment }
        assertEquals(own("pages/terms.html"), AppLauncher.waitFor { shadowOf(page.webView).lastLoadedUrl })
    }

    @Test
    fun anOwnPageThatFailsShowsTheErrorPageAndReloadingGetsThePageAgain() {
        open(own("api/tab/custom/members"))

        // Reports a connection failure for the page's own URL through the four-argument
        // onReceivedError. The fragment then loads its bundled error page, with the device locale
        // in the query.
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "no connection", own("pages/members.html"))
        val locale = Locale.getDefault()
        // For example, with the locale en_US the expected URL ends in ?lang=en&country=US.
        assertEquals("file:///android_asset/error_page.html?lang=${locale.language}&country=${locale.country}", shadow.lastLoadedUrl)

        page.reloadData()
        assertEquals(own("pages/members.html"), AppLauncher.waitFor { shadow.lastLoadedUrl.takeIf { it.startsWith("http") } })
    }

    @Test
    fun aCustomPageWithoutItsDocumentLoadsThePageInItsUrlParameter() {
        // Uri.encode escapes the nested URL so that it stays a single value of the url parameter.
        // The fragment is expected to load that value when the path names no document.
        open(own("api/tab/custom") + "?url=" + Uri.encode(own("pages/terms.html")))

        assertEquals(own("pages/terms.html"), shadow.lastLoadedUrl)
    }

    @Test
    fun linksToOwnHostsLoadInThePageWithTheDeviceHeaders() {
        open(own("api/tab/custom/members"))

        // true means the client handled the link itself, by loading it in the same web view.
        assertTrue(client.shouldOverrideUrlLoading(webView, own("pages/login.html")))

        assertEquals(own("pages/login.html"), shadow.lastLoadedUrl)
        // X-UDID carries YLDefaultManager's device id, and the version header is expected as the
        // literal "3".
        assertEquals(YLDefaultManager.getInstance(app).udid, shadow.lastAdditionalHttpHeaders["X-UDID"])
        assertEquals("3", shadow.lastAdditionalHttpHeaders["X-UDID-VERSION"])
    }

    @Test
    fun otherHostsGetOnlyTheHeadersThatThePageSetAndTheDocumentAllowsForThem() {
        open(own("api/tab/custom/members"))
        // The first load of the page carries no extra headers.
        assertEquals(emptyMap<String, String>(), shadow.lastAdditionalHttpHeaders)

        // androidInterface is the name under which the fragment registered its JavaScript bridge.
        // Calling the bridge directly plays the part of a script in the page.
        val androidInterface = shadow.getJavascriptInterface("androidInterface") as YLCustomDetailFragment.MyAndroidInterface
        // Of the two headers set for this host, only X-Member-Token is expected to pass: the
        // document allows it, and X-Other is dropped.
        androidInterface.setHTTPHeaderField("127.0.0.1", """{"X-Member-Token": "t1", "X-Other": "x"}""")
        // Idling the main looper lets any work the bridge queued there run before the next load
        // reads the headers.
        shadowOf(Looper.getMainLooper()).idle()
        // loadUrl is called directly, so the recorded headers are only those the fragment adds for
        // this URL.
        page.loadUrl(main, webView, own("pages/members.html"), emptyMap())

        assertEquals(mapOf("X-Member-Token" to "t1"), shadow.lastAdditionalHttpHeaders)
    }

    @Test
    fun aPageOfAnotherHostSetsNoHeadersForTheOwnHost() {
        open(own("api/tab/custom/members"))
        // Navigating to another host first, so the bridge call below is made while a foreign page
        // is shown.
        client.shouldOverrideUrlLoading(webView, "https://other.example/page")

        val androidInterface = shadow.getJavascriptInterface("androidInterface") as YLCustomDetailFragment.MyAndroidInterface
        androidInterface.setHTTPHeaderField("127.0.0.1", """{"X-Member-Token": "t1"}""")
        shadowOf(Looper.getMainLooper()).idle()
        page.loadUrl(main, webView, own("pages/members.html"), emptyMap())

        // Empty: headers set while another host's page is shown are not applied to the own host.
        assertEquals(emptyMap<String, String>(), shadow.lastAdditionalHttpHeaders)
    }

    @Test
    fun inPageCommandsGoBackOrRecordTheRegistration() {
        open(own("api/tab/custom/members"))
        // A baseline, so the check below counts only the reload that the command causes.
        val reloads = shadow.reloadInvocations

        // in the main screen "back" loads the page again
        assertTrue(client.shouldOverrideUrlLoading(webView, "native://back"))
        assertEquals(reloads + 1, shadow.reloadInvocations)

        assertFalse(YLDefaultManager.getInstance(app).registered)
        assertTrue(client.shouldOverrideUrlLoading(webView, "app://registered"))
        assertTrue(YLDefaultManager.getInstance(app).registered)
    }

    @Test
    fun exceptionLinksOpenOutsideTheAppOtherPagesInIt() {
        open(own("api/tab/custom/members"))

        // The maps link is an exception link: it leaves the app through an ACTION_VIEW intent
        // instead of loading.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://maps.example/sample-shop"))
        val outside = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals("https://maps.example/sample-shop", outside.dataString)

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/page"))
        // nextStartedActivity takes the next intent from the queue, so null means the second link
        // started no activity.
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals("https://other.example/page", shadow.lastLoadedUrl)
        // The foreign page gets none of the device headers.
        assertEquals(emptyMap<String, String>(), shadow.lastAdditionalHttpHeaders)
    }

    @Test
    fun pagesThatMatchAStyleOfTheDocumentGetIt() {
        open(own("api/tab/custom/members"))

        // The style reaches the page through loadUrl, which is why its CSS text shows up in
        // lastLoadedUrl.
        client.onPageFinished(webView, own("pages/members.html"))
        assertTrue(shadow.lastLoadedUrl.contains("h1 { color: #1E4A7A; }"))

        client.onPageFinished(webView, "https://other.example/page")
        // The other host matches no style of the document, so the last loaded URL lacks the CSS.
        assertFalse(shadow.lastLoadedUrl.contains("h1 { color: #1E4A7A; }"))
    }

    @Test
    fun formFieldsPostedFromALoginPageAreSavedEncryptedAndFilledInNextTime() {
        open(own("api/tab/custom/members"))
        val login = own("pages/login.html")
        // The login page is finished first, so the following POST is tied to it; the assertions
        // below expect the values saved under this URL.
        client.onPageFinished(webView, login)

        // the login form is posted: the page's fields are read...
        client.shouldInterceptRequest(webView, post(own("pages/members.html")))
        // The fragment evaluates a script that queries the password field, and the wait returns
        // once that script has been run.
        AppLauncher.waitFor { shadow.lastEvaluatedJavascript?.takeIf { it.contains("input[name=\"password\"]") } }
        // evaluateJavascript delivers its result JSON-encoded, hence the quotes around secret.
        shadow.lastEvaluatedJavascriptCallback.onReceiveValue("\"secret\"")

        // ...and saved for the login page, encrypted
        val accountManager = AccountManager.get(app)
        // single() fails unless exactly one account of the app's type exists.
        val account = accountManager.getAccountsByType(app.getString(R.string.package_name)).single()
        val security = YLSecurity()
        // The account name holds the login URL, encrypted under OVERRIDE_URL_KEY with no IV. The
        // account password holds the fields as JSON, encrypted under CREDENTIAL_JSON_KEY.
        assertEquals(login, security.decrypt(YLCustomDetailFragment.OVERRIDE_URL_KEY, null, account.name))
        assertEquals("""{"password":"secret"}""",
            security.decrypt(YLCustomDetailFragment.CREDENTIAL_JSON_KEY, null, accountManager.getPassword(account)))

        // the next time the login page shows, the field is filled in
        client.onPageFinished(webView, login)
        // The check expects the value Base64-encoded with DEFAULT flags inside the fill-in script
        // that is loaded through loadUrl.
        assertTrue(shadow.lastLoadedUrl.contains(Base64.encodeToString("secret".toByteArray(), Base64.DEFAULT)))
    }

    @Test
    fun anOwnPageCanSetTheCredentialsOfALoginPage() {
        open(own("api/tab/custom/members"))
        val login = own("pages/login.html")

        val androidInterface = shadow.getJavascriptInterface("androidInterface") as YLCustomDetailFragment.MyAndroidInterface
        // Stores the credentials for the login URL straight from the bridge, with no form post.
        androidInterface.overrideCredentials(login, """{"member_id":"m-1"}""")

        client.onPageFinished(webView, login)
        assertTrue(shadow.lastLoadedUrl.contains(Base64.encodeToString("m-1".toByteArray(), Base64.DEFAULT)))
    }

    @Test
    fun aLinkToAPdfOpensItsDownloadOverThePage() {
        open(own("api/tab/custom/members"))

        // The DownloadListener arguments are URL, user agent, content disposition, MIME type and
        // length. The PDF MIME type is what leads to a YLPDFFragment.
        page.downloadListener.onDownloadStart(own("pages/menu.pdf"), "", "", "application/pdf", 310)

        val pdf = AppLauncher.waitFor { YLRouter.rootOf(main)!!.childFragmentManager.fragments.filterIsInstance<YLPDFFragment>() }.single()
        // The path argument names the downloaded file. Its %PDF-1.4 header shows that the bytes
        // were fetched and written.
        assertTrue(File(pdf.requireArguments().getString("path")!!).readText().startsWith("%PDF-1.4"))
    }

    /**
     * A main-frame POST request for shouldInterceptRequest; only the URL and the method matter to
     * the test.
     */
    private fun post(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "POST"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
