/*
 * Builds a one-cell bio list from a small JSON feed and shows it in a RecyclerView inside a bare
 * activity, using a wrapping flexbox layout manager. The test then inspects the nested carousel
 * list. RxJava's computation scheduler is replaced by a TestScheduler, so auto-scroll timers fire
 * only when the test advances the clock. The main looper is run in 17 ms steps so that scrolling
 * and layout can happen. The qualifiers fix the screen at 400 dp at mdpi, where 1 dp is 1 px, so
 * each half-width cell is 200 px wide; the snap distances depend on this.
 */
package li.yapp.sdk.view.adapter.bio

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.time.Duration
import java.util.concurrent.TimeUnit
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.helper.YLLinearSnapHelper
import li.yapp.sdk.model.data.YLBioCarouselCell
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository
import li.yapp.sdk.util.YLBioUtil
import li.yapp.sdk.util.YLGsonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The carousels of the bio pages shown in a list as the bio page shows them: looping, paging and auto scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
class YLBioCarouselTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        // The trampoline runs io work at once on the calling thread, so loading finishes inside
        // the frame loop.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun tearDown() {
        // Resetting the plugins means no other test class inherits the test clock.
        RxJavaPlugins.reset()
    }

    /** A carousel of the cells one, two and three, each half as wide as the row. */
    private fun carouselCell(appearance: String): YLBioCarouselCell {
        // Each child gets the width fraction 0.5 through its category, so two cells fill a row.
        val children = listOf("one", "two", "three").joinToString(",") {
            """{"title": "$it", "content": {"_src": "", "_type": ""}, "link": [],
                "category": [{"_scheme": "http://localhost/#!/appearance?width_fraction", "_term": "0.5"}]}"""
        }
        // The appearance argument is placed between the braces as it is, for example "loop": 1.
        val json = """{"feed": {"entry": [{"title": "", "cell_type": "horizontal-scroll", "content": {"_src": "", "_type": ""},
            "link": [], "category": [], "appearance": {$appearance}, "entry": [$children]}]}}"""
        val entries = YLGsonUtil.gson().fromJson(json, YLBioJSON::class.java).feed.entry
        // single() throws unless the feed produces exactly one cell, and the cast requires that
        // cell to be a carousel.
        return YLBioUtil.makeCommonList(app, entries, YLSearchBarHistoryRepository(OrmaDatabase.builder(app).build()))
            .single() as YLBioCarouselCell
    }

    /**
     * Kept in a field so that the auto-scroll test can later detach the outer list's adapter.
     */
    private lateinit var list: RecyclerView

    /**
     * Runs the main looper's tasks that fall due within 17 ms, about one 60 Hz frame.
     */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))

    /** Shows cell in a list as the bio page does, until its carousel shows cells. */
    private fun show(cell: YLBioCarouselCell): RecyclerView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        list = RecyclerView(activity).apply {
            layoutManager = FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP)
            adapter = YLBioAdapter(activity).also { it.submitList(listOf(cell)) }
        }
        activity.setContentView(list)
        // Frames are run until the carousel inside the bound cell has at least one child.
        return AppLauncher.waitFor {
            frame()
            list.findViewById<RecyclerView>(R.id.carousel)?.takeIf { it.childCount > 0 }
        }
    }

    private fun firstPosition(carousel: RecyclerView) =
        (carousel.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    private fun firstTitle(carousel: RecyclerView) = AppLauncher.texts(carousel.getChildAt(0)).first()

    @Test
    fun aLoopingCarouselRepeatsItsCellsEndlesslyAndStartsWithTheFirstInTheMiddle() {
        val carousel = show(carouselCell(""""loop": 1"""))
        val adapter = carousel.adapter as YLBioCarouselAdapter

        assertEquals(Int.MAX_VALUE, adapter.itemCount)
        assertEquals(3, adapter.getRealItemCount())
        // Int.MAX_VALUE / 2 is 1073741823, and that number mod 3 is 0. So half - half % 3 =
        // 1073741823, a position whose real index is 0, which is cell one.
        val half = Int.MAX_VALUE / 2
        AppLauncher.waitFor { frame(); firstPosition(carousel).takeIf { it == half - half % 3 } }
        // Each cell is half the row wide, so two cells, one and two, are visible.
        assertEquals(listOf("one", "two"), AppLauncher.texts(carousel))
    }

    @Test
    fun aCarouselThatDoesNotLoopShowsItsCellsOnceFromTheStart() {
        val carousel = show(carouselCell(""""loop": 0"""))

        // A carousel that does not loop reports only its 3 real items and starts at position 0.
        assertEquals(3, carousel.adapter!!.itemCount)
        assertEquals(0, firstPosition(carousel))
        assertEquals("one", firstTitle(carousel))
    }

    @Test
    fun anAutoScrollingCarouselMovesOnByOneCellEachIntervalUntilItsViewIsRecycled() {
        val cell = carouselCell(""""loop": 1, "auto_scroll": 1, "auto_scroll_time_interval": 3""")
        val carousel = show(cell)
        // A looping carousel starts in the middle, so a position above 0 shows that the first
        // scroll is done.
        val start = AppLauncher.waitFor { frame(); firstPosition(carousel).takeIf { it > 0 } }
        assertNotNull(cell.autoScrollDisposable)

        // Two seconds is less than the 3-second interval, so even after ten frames the position
        // must not have changed.
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        repeat(10) { frame() }
        assertEquals(start, firstPosition(carousel))

        // The third second completes the interval and moves on by one cell. Start maps to cell
        // one, so start + 1 shows two, and three seconds later start + 2 shows three.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        AppLauncher.waitFor { frame(); firstPosition(carousel).takeIf { it == start + 1 } }
        assertEquals("two", firstTitle(carousel))
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        AppLauncher.waitFor { frame(); firstPosition(carousel).takeIf { it == start + 2 } }
        assertEquals("three", firstTitle(carousel))

        // Removing the outer adapter recycles the carousel's view. This disposes the timer and
        // clears the cell's reference to it.
        list.adapter = null
        assertNull(cell.autoScrollDisposable)
    }

    @Test
    fun aCarouselWithoutAutoScrollHasNoTimer() {
        // An interval without auto_scroll starts no timer; even ten clock seconds leave the
        // carousel at position 0.
        val cell = carouselCell(""""auto_scroll": 0, "auto_scroll_time_interval": 3""")
        val carousel = show(cell)

        assertNull(cell.autoScrollDisposable)
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        repeat(10) { frame() }
        assertEquals(0, firstPosition(carousel))
    }

    @Test
    fun aPagingCarouselStopsWithTheCellNearestToItsStartAtTheStart() {
        val carousel = show(carouselCell(""""loop": 0, "paging": 1"""))
        // Paging installs a YLLinearSnapHelper, which a SnapHelper attaches as the list's fling
        // listener.
        val snapHelper = carousel.onFlingListener as YLLinearSnapHelper
        val layoutManager = carousel.layoutManager as LinearLayoutManager

        // After a scroll of 120 px, cell 0 spans -120 to 80 and cell 1 starts at 80. Cell 1 is
        // nearer the start, so it is the snap target, 80 px away.
        carousel.scrollBy(120, 0)
        var snapView = snapHelper.findSnapView(layoutManager)!!
        assertSame(layoutManager.findViewByPosition(1), snapView)
        assertEquals(80, snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView)[0])

        // Scrolling back 50 px leaves the offset at 70, so cell 0 starts at -70 and cell 1 at 130.
        // Cell 0 is now nearer and snaps back by 70 px.
        carousel.scrollBy(-50, 0)
        snapView = snapHelper.findSnapView(layoutManager)!!
        assertSame(layoutManager.findViewByPosition(0), snapView)
        assertEquals(-70, snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView)[0])
    }

    @Test
    fun aCarouselWithoutPagingScrollsFreely() {
        val carousel = show(carouselCell(""""paging": 0"""))

        // Without paging no snap helper is attached, so the fling listener stays null.
        assertNull(carousel.onFlingListener)
    }
}
