package li.yapp.sdk.fragment.webview

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.WebViewShadow
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * My page with the stand-in's document "api/tab/mypage/1": a point card page and a point history page, each with a
 * link that flips to the other, over the app's background blurred in the medium tone; Back closes it. The display is
 * the 1080x1920 that AppLauncher.layout gives the window, as on a device: a view larger than the display gets no
 * drawing cache, and the blur then has nothing to capture.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [WebViewShadow::class], qualifiers = "w360dp-h640dp-xxhdpi")
class YLMypageFragmentTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private fun own(path: String) = YLAPIUtil.getAbsoluteUrl(app, path)

    private lateinit var main: YLMainActivity
    private lateinit var page: YLMypageFragment.YLMypageTwoViewFragment

    private fun lastLoadedUrl(fragment: YLMypageFragment.YLMyWebviewFragment?) =
        fragment?.webView?.let { shadowOf(it).lastLoadedUrl }

    private fun visible(id: Int) = page.requireView().findViewById<View>(id).visibility == View.VISIBLE

    /** Starts the app and opens my page in the current tab, until its first page has loaded. */
    private fun open() {
        main = AppLauncher.start()
        val root = YLRouter.rootOf(main)!!
        val screen = AppLauncher.waitFor { root.frontFragments.firstOrNull() }
        assertTrue(YLRouter.redirectToUrl(screen, own("api/tab/mypage/1"), false))
        page = AppLauncher.waitFor {
            root.childFragmentManager.executePendingTransactions()
            root.frontFragments.firstOrNull() as? YLMypageFragment.YLMypageTwoViewFragment
        }
        AppLauncher.waitFor { AppLauncher.layout(main); lastLoadedUrl(page.webviewOne) }
    }

    @Test
    fun myPageShowsItsFirstPageOverTheBlurredBackgroundAndBrightensTheScreen() {
        open()

        assertEquals(own("pages/mypage-card.html"), lastLoadedUrl(page.webviewOne))
        assertNull(lastLoadedUrl(page.webviewTwo))
        assertEquals(listOf(true, false), listOf(visible(R.id.view_container1), visible(R.id.view_container2)))
        assertEquals(1f, main.window.attributes.screenBrightness)

        // the white background under a medium grey at alpha 120
        assertTrue(visible(R.id.mypage_background))
        // the blur is made off the main thread
        val blurred = AppLauncher.waitFor {
            (page.requireView().findViewById<ImageView>(R.id.mypage_background_image).drawable as? BitmapDrawable)?.bitmap
        }
        val pixel = blurred.getPixel(blurred.width / 2, blurred.height / 2)
        assertEquals(255, Color.alpha(pixel))
        assertTrue(Color.red(pixel) in 180..210 && Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel))
    }

    @Test
    fun theFlipLinkTurnsToTheOtherPageWhichLoadsThen() {
        open()
        val webView = page.webviewOne!!.webView
        val client = shadowOf(webView).webViewClient as YLMypageFragment.MyWebViewClient

        assertTrue(client.shouldOverrideUrlLoading(webView, own("api/transition/flipfromleft")))

        // the flip turns the pages over: the second one is in front after half a turn
        assertEquals(own("pages/mypage-history.html"), lastLoadedUrl(page.webviewTwo))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(listOf(false, true), listOf(visible(R.id.view_container1), visible(R.id.view_container2)))
        // the first page was not loaded again
        assertEquals(own("pages/mypage-card.html"), lastLoadedUrl(page.webviewOne))
    }

    @Test
    fun theFlipLinkOfTheSecondPageTurnsBackToTheFirst() {
        open()
        val first = page.webviewOne!!.webView
        (shadowOf(first).webViewClient as YLMypageFragment.MyWebViewClient).shouldOverrideUrlLoading(first, own("api/transition/flipfromleft"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

        val second = page.webviewTwo!!.webView
        assertTrue((shadowOf(second).webViewClient as YLMypageFragment.MyWebViewClient).shouldOverrideUrlLoading(second, own("api/transition/flipfromleft")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

        assertEquals(listOf(true, false), listOf(visible(R.id.view_container1), visible(R.id.view_container2)))
    }

    @Test
    fun otherLinksOfMyPageGoWhereTheCustomPagesLinksGo() {
        open()
        val webView = page.webviewOne!!.webView
        val client = shadowOf(webView).webViewClient as YLMypageFragment.MyWebViewClient

        // an own page loads in the page
        assertTrue(client.shouldOverrideUrlLoading(webView, own("pages/login.html")))
        assertEquals(own("pages/login.html"), lastLoadedUrl(page.webviewOne))
        assertEquals(listOf(true, false), listOf(visible(R.id.view_container1), visible(R.id.view_container2)))
    }

    @Test
    fun backClosesMyPageWithItsPagesAndResetsTheBrightness() {
        open()

        main.onBackPressed()

        val list = AppLauncher.front<YLLegalFragment>(main)
        assertEquals(listOf(list), YLRouter.rootOf(main)!!.childFragmentManager.fragments)
        assertEquals(-1f, main.window.attributes.screenBrightness)
    }
}
