/*
 * Drives the home screens opened from home documents: a horizontal list and two slideshows, mosaic
 * and circle fade, which draw into a SurfaceView. open starts the app, redirects the tab's first
 * screen to the document, and waits for the layout fragment in YLHomeFragment's home_content. For
 * the slideshows, the test makes the surface itself with SurfaceViewShadow. It samples the middle
 * pixel with colours or shows while idling the main looper, and it drives the render process
 * through touch, down, up and fling. Gesture tests first put a finger down so the show holds on
 * its first image, and they wait for process state 1 before each fling.
 */
package li.yapp.sdk.fragment.home

import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.widget.ImageView
import android.widget.ListView
import androidx.fragment.app.Fragment
import jp.pellavo.render.NGLRender
import jp.pellavo.render.NGLRenderProcess
import jp.pellavo.render.NGLRenderView
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.SurfaceViewShadow
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow

/**
 * The home screens with the home documents of the API stand-in: each has three entries, with a red, a green and a
 * blue image, opening the legal list "About" (own screen), the custom page "Members" (own screen) and a map page
 * (outside the app).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [SurfaceViewShadow::class])
class YLHomeFragmentTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private fun own(path: String) = YLAPIUtil.getAbsoluteUrl(app, path)

    private lateinit var main: YLMainActivity
    /**
     * A getter, so it follows main after each open replaces it.
     */
    private val root get() = YLRouter.rootOf(main)!!

    /** Starts the app and opens the home document at path in the current tab; gives the screen of its layout. */
    private inline fun <reified T : Fragment> open(path: String): T {
        // Each call starts a new app and replaces main.
        main = AppLauncher.start()
        val screen = AppLauncher.waitFor { root.frontFragments.firstOrNull() }
        // true means the home path is one of the app's own screens.
        assertTrue(YLRouter.redirectToUrl(screen, own(path), false))
        val home = AppLauncher.waitFor {
            // The redirect's transaction is pending until executed here.
            root.childFragmentManager.executePendingTransactions()
            root.frontFragments.firstOrNull() as? YLHomeFragment
        }
        // The reified cast gives null while the fragment is missing or of another type, so the
        // wait lasts until the expected layout is in place.
        return AppLauncher.waitFor {
            home.childFragmentManager.executePendingTransactions()
            home.childFragmentManager.findFragmentById(R.id.home_content) as? T
        }
    }

    /**
     * Classifies a pixel by which channels are above 128. For example, 0xFFF01010 gives red, while
     * 0xFF808080 gives null because no channel passes. A null, translucent or mixed pixel also
     * gives null.
     */
    private fun colour(pixel: Int?): String? {
        if (pixel == null || Color.alpha(pixel) < 255) return null
        val channels = listOf(Color.red(pixel), Color.green(pixel), Color.blue(pixel)).map { it > 128 }
        return mapOf(listOf(true, false, false) to "red", listOf(false, true, false) to "green",
            listOf(false, false, true) to "blue")[channels]
    }

    /** The surface of a slideshow screen, made once the screen is laid out. */
    private fun surfaceOf(screen: Fragment): Pair<SurfaceView, SurfaceViewShadow> {
        // The fragment's root view must itself be the SurfaceView, or this cast fails.
        val view = screen.requireView() as SurfaceView
        val shadow = Shadow.extract<SurfaceViewShadow>(view)
        // laid out at the size of Robolectric's screen
        AppLauncher.waitFor { view.width > 0 }
        // createSurface needs a non-zero size, so it is called only after the wait above.
        shadow.createSurface()
        return view to shadow
    }

    /** The colours that the middle of the surface shows one after another, until there are count of them. */
    private fun colours(shadow: SurfaceViewShadow, count: Int): List<String> {
        val seen = mutableListOf<String>()
        // Gives up after 30 seconds and reports the colours seen so far.
        val end = System.currentTimeMillis() + 30_000
        while (seen.size < count) {
            check(System.currentTimeMillis() < end) { "timed out after $seen" }
            // Runs whatever was posted to the main thread before the frame is sampled.
            shadowOf(Looper.getMainLooper()).idle()
            // Only changes are kept, so a colour held over many frames counts once and
            // unclassified frames are skipped; for example, red, red, a mix, green gives [red,
            // green].
            colour(shadow.middle())?.takeIf { it != seen.lastOrNull() }?.let { seen.add(it) }
            Thread.sleep(10)
        }
        return seen
    }

    /** Waits until the middle of the surface shows colour. */
    private fun shows(shadow: SurfaceViewShadow, colour: String) {
        val end = System.currentTimeMillis() + 30_000
        // The same polling as in colours, but only until one given colour shows.
        while (colour(shadow.middle()) != colour) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $colour, showing ${colour(shadow.middle())}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The slideshow's render process, once the render loop has started it. */
    private inline fun <reified P : NGLRenderProcess> process(): P =
        AppLauncher.waitFor { NGLRender.registry["1"]?.currentProcess as? P }

    private fun touch(view: SurfaceView, action: Int, x: Float, time: Long, downTime: Long) {
        // A single-pointer event at half the view's height; the last 0 is the meta state.
        val event = MotionEvent.obtain(downTime, time, action, x, view.height / 2f, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    /**
     * A finger goes down on the middle of view, which stops the slideshow, once the process's gesture detector
     * (made on the main thread) is there.
     */
    private fun down(view: SurfaceView, gestureDetector: () -> Any?): Long {
        // Dispatching before the detector exists would reach nothing, and the touch would be lost.
        AppLauncher.waitFor { gestureDetector() }
        val time = SystemClock.uptimeMillis()
        // The down time and the event time are equal, which starts a new gesture.
        touch(view, MotionEvent.ACTION_DOWN, view.width / 2f, time, time)
        return time
    }

    /** The finger that went down at downTime lifts where it is: a tap. */
    private fun up(view: SurfaceView, downTime: Long) {
        // 50 ms after the down, at the same spot, with no move in between.
        touch(view, MotionEvent.ACTION_UP, view.width / 2f, downTime + 50, downTime)
    }

    /** A quick swipe across view, to the left (a negative direction) or to the right. */
    private fun fling(view: SurfaceView, direction: Int) {
        val start = view.width / 2f
        // Each move covers one eighth of the width; for example, on a view 480 wide, direction -1
        // goes from 240 to 180 and then 120.
        val step = direction * view.width / 8f
        val time = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, start, time, time)
        touch(view, MotionEvent.ACTION_MOVE, start + step, time + 10, time)
        touch(view, MotionEvent.ACTION_MOVE, start + 2 * step, time + 20, time)
        // The whole swipe takes 30 ms, in steps of 10 ms.
        touch(view, MotionEvent.ACTION_UP, start + 2 * step, time + 30, time)
    }

    // the list

    @Test
    fun theHomeListShowsTheFeedsImagesAndATapOpensTheEntry() {
        val home = open<YLHomeHorizontalFragment>("api/tab/home/horizontal/1")

        val list = home.requireView().findViewById<ListView>(R.id.home_list)
        // Images load asynchronously, so the block gives null until all three rows hold bitmaps.
        val images = AppLauncher.waitFor {
            AppLauncher.layout(main)
            (0 until list.childCount).map { list.getChildAt(it).findViewById<ImageView>(R.id.image_view).drawable }
                .takeIf { it.size == 3 && it.all { drawable -> drawable is BitmapDrawable } }
        }
        assertEquals(listOf("red", "green", "blue"), images.map {
            val bitmap = (it as BitmapDrawable).bitmap
            colour(bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
        })

        // Position 0 is the About entry, one of the app's own legal screens.
        list.performItemClick(list.getChildAt(0), 0, 0)
        assertTrue(AppLauncher.waitFor { root.childFragmentManager.executePendingTransactions(); root.frontFragments.firstOrNull() as? YLLegalFragment } is YLLegalFragment)
    }

    @Test
    fun anEntryOfTheHomeListOnAnotherHostOpensOutsideTheApp() {
        val home = open<YLHomeHorizontalFragment>("api/tab/home/horizontal/1")
        val list = home.requireView().findViewById<ListView>(R.id.home_list)
        AppLauncher.waitFor { AppLauncher.layout(main); list.childCount == 3 }

        // The third entry is on another host and leaves the app as a VIEW intent with its URL
        // unchanged.
        list.performItemClick(list.getChildAt(2), 2, 2)

        val outside = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals("https://maps.example/sample-shop", outside.dataString)
    }

    @Test
    fun homePathsOfOtherLayoutsAreNoScreen() {
        main = AppLauncher.start()
        val screen = AppLauncher.waitFor { root.frontFragments.firstOrNull() }

        // A home document of the vertical layout gives no screen, so redirectToUrl returns false.
        assertFalse(YLRouter.redirectToUrl(screen, own("api/tab/home/vertical/1"), false))
    }

    // the mosaic slideshow

    @Test
    fun theMosaicShowsTheFeedsImagesOneAfterAnother() {
        val (_, surface) = surfaceOf(open<YLHomeMosaicFragment>("api/tab/home/mosaic/1"))

        // The first three distinct colours must come in feed order.
        assertEquals(listOf("red", "green", "blue"), colours(surface, 3))
    }

    @Test
    fun flingsOnTheMosaicShowTheNextOrThePreviousImage() {
        val screen = open<YLHomeMosaicFragment>("api/tab/home/mosaic/1")
        // Fetched before the touch, because down waits for this process's gesture detector.
        val process = process<YLHomeMosaicFragment.Process>()
        // a finger on the screen from the start stops the slideshow at the first image
        val downTime = down(screen.requireView() as SurfaceView) { process.gestureDetector }
        // The surface is made only after the finger is down, so the first image is held from the
        // first frame.
        val (view, surface) = surfaceOf(screen)
        shows(surface, "red")
        // The finger is released only once the process reaches state 1.
        AppLauncher.waitFor { process.state == 1 }
        // Cancel ends the held gesture without a tap, so the fling below starts a new one.
        touch(view, MotionEvent.ACTION_CANCEL, view.width / 2f, downTime + 10, downTime)

        fling(view, -1)
        // index is already set when the fling's dispatch returns, before any frame shows it.
        assertEquals(1, process.index)
        shows(surface, "green")

        AppLauncher.waitFor { process.state == 1 }
        fling(view, 1)
        assertEquals(0, process.index)
        shows(surface, "red")

        AppLauncher.waitFor { process.state == 1 }
        // From index 0, a fling to the right wraps round to the last image, 2.
        fling(view, 1)
        assertEquals(2, process.index)
        shows(surface, "blue")
    }

    @Test
    fun aTapOnTheMosaicOpensTheEntryShown() {
        val screen = open<YLHomeMosaicFragment>("api/tab/home/mosaic/1")
        val process = process<YLHomeMosaicFragment.Process>()
        val downTime = down(screen.requireView() as SurfaceView) { process.gestureDetector }
        val (view, surface) = surfaceOf(screen)
        shows(surface, "red")

        // Lifting the finger held since down is a tap on the first image, the About entry.
        up(view, downTime)

        assertTrue(AppLauncher.waitFor { root.childFragmentManager.executePendingTransactions(); root.frontFragments.firstOrNull() as? YLLegalFragment } is YLLegalFragment)
    }

    @Test
    fun reloadingTheHomeDocumentShowsTheSlideshowAnew() {
        val first = open<YLHomeMosaicFragment>("api/tab/home/mosaic/1")
        // The render of the first slideshow, kept to check that the reload stops it.
        val firstRender = AppLauncher.waitFor { NGLRender.registry["1"] }
        val home = root.frontFragments.single() as YLHomeFragment

        // The reload puts a new layout fragment in home_content.
        home.reloadData()

        val second = AppLauncher.waitFor {
            home.childFragmentManager.executePendingTransactions()
            // The identity check waits for an instance other than first.
            home.childFragmentManager.findFragmentById(R.id.home_content)?.takeIf { it !== first } as? YLHomeMosaicFragment
        }
        // The first render is no longer running once its replacement is in place.
        assertFalse(firstRender.running)
        val (_, surface) = surfaceOf(second)
        // The new slideshow starts again from its first image.
        shows(surface, "red")
    }

    // the circle fade slideshow

    @Test
    fun theCircleFadeShowsTheFeedsImagesOneAfterAnother() {
        val (_, surface) = surfaceOf(open<YLHomeCircleFadeFragment>("api/tab/home/circlefade/1"))

        // Four colours: after blue the show comes back to red, so it loops.
        assertEquals(listOf("red", "green", "blue", "red"), colours(surface, 4))
    }

    @Test
    fun flingsOnTheCircleFadeShowTheNextOrThePreviousImage() {
        val screen = open<YLHomeCircleFadeFragment>("api/tab/home/circlefade/1")
        val process = process<YLHomeCircleFadeFragment.Process>()
        val downTime = down(screen.requireView() as SurfaceView) { process.gestureDetector }
        val (view, surface) = surfaceOf(screen)
        shows(surface, "red")
        AppLauncher.waitFor { process.state == 1 }
        touch(view, MotionEvent.ACTION_CANCEL, view.width / 2f, downTime + 10, downTime)

        fling(view, -1)
        // nextIndex is the image fading in; the wait below also needs currentIndex, so the fade
        // has finished before the next fling.
        assertEquals(1, process.nextIndex)
        shows(surface, "green")

        AppLauncher.waitFor { process.state == 1 && process.currentIndex == 1 }
        fling(view, 1)
        assertEquals(0, process.nextIndex)
        shows(surface, "red")

        AppLauncher.waitFor { process.state == 1 && process.currentIndex == 0 }
        fling(view, 1)
        // From 0, a fling to the right wraps round to the last image, 2.
        assertEquals(2, process.nextIndex)
        shows(surface, "blue")
    }

    @Test
    fun aSecondFingerMovingOnTheCircleFadeIsFollowed() {
        val (view, surface) = surfaceOf(open<YLHomeCircleFadeFragment>("api/tab/home/circlefade/1"))
        shows(surface, "red")
        // The render view's touch handler, whose event queue and fingers are read at the end.
        val touch = (NGLRender.registry["1"] as NGLRenderView).touch
        val time = SystemClock.uptimeMillis()
        // an event of the first finger at x 10 and, when secondX is given, the second at x secondX
        fun fingers(action: Int, secondX: Float?) {
            // The first finger is at x 10 in every event; listOfNotNull drops the second finger
            // when secondX is null.
            val xs = listOfNotNull(10f, secondX)
            val properties = xs.indices.map { MotionEvent.PointerProperties().apply { id = it } }.toTypedArray()
            val coords = xs.map { MotionEvent.PointerCoords().apply { x = it; y = 50f } }.toTypedArray()
            // All three events share one down time and form one gesture; each pointer's id is its
            // index.
            val event = MotionEvent.obtain(time, time, action, xs.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }

        fingers(MotionEvent.ACTION_DOWN, null)
        // Pointer index 1 goes down, shifted into the action's pointer-index bits.
        fingers(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f)
        // Only the second finger moves, from x 100 to 200.
        fingers(MotionEvent.ACTION_MOVE, 200f)

        // The queue is empty once the render has taken in all three events.
        AppLauncher.waitFor { touch.events.isEmpty() }
        // The second finger's current point must equal 200, 50 mapped the same way the handler
        // maps it.
        assertEquals(Point().also { touch.mapPoint(it, 200f, 50f) }, touch.fingers[1].currentPoint)
    }

    @Test
    fun aTapOnTheCircleFadeOpensTheEntryShown() {
        val screen = open<YLHomeCircleFadeFragment>("api/tab/home/circlefade/1")
        val process = process<YLHomeCircleFadeFragment.Process>()
        val downTime = down(screen.requireView() as SurfaceView) { process.gestureDetector }
        val (view, surface) = surfaceOf(screen)
        shows(surface, "red")
        AppLauncher.waitFor { process.state == 1 }

        // Lifting the held finger is a tap on the red image, which opens the About legal screen.
        up(view, downTime)

        assertTrue(AppLauncher.waitFor { root.childFragmentManager.executePendingTransactions(); root.frontFragments.firstOrNull() as? YLLegalFragment } is YLLegalFragment)
    }
}
