/*
 * Tests that build bio feed JSON from small string helpers, parse it with the app's Gson, and turn
 * it into cells with makeCommonList or makePrList. Each test puts entries together with entry and
 * appearance, wraps them with entries, and reads back the cells' classes and the fields each kind
 * of cell exposes. setUp has to run before every test: it makes RxJava's io scheduler synchronous
 * and creates the search-bar history repository the cells read from. tearDown undoes the scheduler
 * change.
 */
package li.yapp.sdk.util

import android.app.Application
import android.view.Gravity
import android.view.View
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.model.data.YLBioCarouselCell
import li.yapp.sdk.model.data.YLBioDividedCell
import li.yapp.sdk.model.data.YLBioNormalCell
import li.yapp.sdk.model.data.YLBioPrDividedCell
import li.yapp.sdk.model.data.YLBioSearchBarCell
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * How YLBioUtil turns the entries of a bio document into cells: the cell type, the widths in a row, and the search
 * bars' history.
 */
@RunWith(RobolectricTestRunner::class)
class YLBioUtilTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var history: YLSearchBarHistoryRepository

    @Before
    fun setUp() {
        // Trampoline runs anything scheduled on the io scheduler at once, on the calling thread,
        // so history reads finish before makeCommonList returns and no test has to wait.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // A repository is made anew before each test, so histories saved in one test are not
        // passed to cells made by the same instance in another.
        history = YLSearchBarHistoryRepository(OrmaDatabase.builder(app).build())
    }

    @After
    fun tearDown() {
        // Puts the default schedulers back so the trampoline override does not leak into other
        // test classes running in the same process.
        RxJavaPlugins.reset()
    }

    /**
     * Each pair becomes one category object: its scheme ends in appearance?key and its term holds
     * the value, so ("width_fraction" to "0.5") gives a single object with term "0.5". Pairs are
     * joined by commas so the result can go straight into an entry's category array.
     */
    private fun appearance(vararg settings: Pair<String, String>) = settings.joinToString(",") { (key, value) ->
        """{"_scheme": "http://localhost/#!/appearance?$key", "_term": "$value"}"""
    }

    /**
     * A minimal entry whose link ends in the title, so entries stay apart; category is pasted raw
     * between the brackets, and extra is pasted after them, so it must start with its own comma.
     */
    private fun entry(title: String, cellType: String = "", category: String = "", extra: String = "") =
        """{"title": "$title", "summary": "", "cell_type": "$cellType", "content": {"_src": "", "_type": ""},
            "link": [{"_href": "https://shop.example/$title", "_rel": "alternate"}], "category": [$category]$extra}"""

    /**
     * Wraps the entries as feed.entry in one document, the shape YLBioJSON parses, and returns
     * only the parsed entry list.
     */
    private fun entries(vararg entries: String): List<YLBioJSON.Entry> =
        YLGsonUtil.gson().fromJson("""{"feed": {"entry": [${entries.joinToString(",")}]}}""", YLBioJSON::class.java).feed.entry

    private fun cells(vararg entries: String) = YLBioUtil.makeCommonList(app, entries(*entries), history)

    /**
     * Each cell type below is chosen this way: an entry without cell_type or fraction stays
     * normal; a fraction of 0.4 gives a divided cell; fractions of 1.5 and 0 fall back to normal;
     * search-bar wins over a 0.4 fraction; horizontal-scroll gives a carousel.
     */
    @Test
    fun theCellTypeComesFromCellTypeThenFromThePrimaryColumnWidth() {
        val cells = cells(
            entry("normal"),
            entry("divided", category = appearance("primary_column_width_fraction" to "0.4")),
            entry("wide", category = appearance("primary_column_width_fraction" to "1.5")),
            entry("none", category = appearance("primary_column_width_fraction" to "0")),
            entry("search", "search-bar", appearance("primary_column_width_fraction" to "0.4")),
            entry("carousel", "horizontal-scroll", extra = """, "entry": [${entry("child")}]""")
        )

        assertEquals(
            listOf(YLBioNormalCell::class, YLBioDividedCell::class, YLBioNormalCell::class, YLBioNormalCell::class,
                YLBioSearchBarCell::class, YLBioCarouselCell::class),
            cells.map { it::class }
        )
        assertEquals(0.4f, (cells[1] as YLBioDividedCell).primaryColumnWidthFraction)
        // The carousel's nested entry array becomes its own list of cells, here the one child.
        assertEquals(listOf("child"), (cells[5] as YLBioCarouselCell).cells.map { it.title?.string })
    }

    @Test
    fun aCarouselWithoutAnythingToShowIsLeftOut() {
        val cells = cells(
            entry("before"),
            entry("", "horizontal-scroll", extra = """, "entry": [${entry("")}]"""),
            entry("after")
        )

        assertEquals(listOf("before", "after"), cells.map { it.title?.string })
    }

    @Test
    fun thePrListMakesPressReleaseCellsWithTheirDate() {
        // Both entries carry a 0.3 fraction, and makePrList turns each into a press-release
        // divided cell. The callback is only needed to build the cells and is never called here.
        val list = YLBioUtil.makePrList(app, entries(
            entry("release", category = appearance("primary_column_width_fraction" to "0.3"),
                extra = """, "published": "2025-06-01T09:30:00+0000""""),
            entry("undated", category = appearance("primary_column_width_fraction" to "0.3"))
        ), history, object : YLBioDividedCell.YLBioDividedViewModelCallback {
            override fun redirect(link: li.yapp.sdk.model.gson.YLLink) {}
        })

        val release = list[0] as YLBioPrDividedCell
        assertEquals(View.VISIBLE, release.publishVisibility)
        // The date is formatted in the machine's time zone, so the pattern allows the next day and
        // any hour; only the minutes are fixed by the input.
        assertTrue(release.publish.matches(Regex("""2025/06/0[12] \d\d:30""")))
        // An entry without a published field gets a hidden date rather than an empty one.
        assertEquals(View.GONE, (list[1] as YLBioPrDividedCell).publishVisibility)
    }

    @Test
    fun widthsComeFromWidthFractionAndANearlyFullRowIsStretchedToTheFullWidth() {
        val cells = cells(
            entry("a", category = appearance("width_fraction" to "0.5")),
            entry("b", category = appearance("width_fraction" to "0.5")),
            entry("c", category = appearance("width_fraction" to "0.333")),
            entry("d", category = appearance("width_fraction" to "0.333")),
            entry("e", category = appearance("width_fraction" to "0.333")),
            entry("f", category = appearance("width_fraction" to "0.4")),
            entry("g", category = appearance("width_fraction" to "0.4")),
            entry("h"),
            entry("i", category = appearance("width_fraction" to "0.3"))
        )

        // Traced widths: a and b add up to exactly 1 and stay as given; c to e add up to 0.999 and
        // are stretched; f and g add up to 0.8 and keep their widths; h has no width_fraction and
        // gets 1; i starts a new row at 0.3.
        val widths = cells.map { it.widthFraction }
        assertEquals(listOf(0.5f, 0.5f), widths.subList(0, 2))
        // three thirds leave less than a pixel per cell: each grows to fill the row
        widths.subList(2, 5).forEach { assertEquals(1f / 3f, it, 0.0001f) }
        // two 0.4 cells leave a real gap: they keep their width
        assertEquals(listOf(0.4f, 0.4f, 1f, 0.3f), widths.subList(5, 9))
    }

    @Test
    fun aSearchBarShowsTheHistoryOfThePageItSearchesNewestFirst() {
        // Two searches are saved for the page the first search bar points at and one for another
        // page, to show that only that page's searches are listed, in reverse order of saving.
        history.save("https://shop.example/items", "bread")
        history.save("https://shop.example/items", "cake")
        history.save("https://other.example/", "tea")

        val cells = YLBioUtil.makeCommonList(app, entries(
            """{"title": "", "summary": "", "cell_type": "search-bar", "placeholder": "Search", "content": {"_src": "", "_type": ""},
                "link": [{"_href": "https://host.example/api/search?url=https%3A%2F%2Fshop.example%2Fitems&q=", "_rel": "alternate"}], "category": []}""",
            entry("plain", "search-bar")
        ), history)

        val search = cells[0] as YLBioSearchBarCell
        assertEquals(listOf("cake", "bread"), search.histories)
        assertEquals("Search", search.hint)
        // The second bar's link has no url parameter, so it gets an empty history, not one from
        // another page.
        assertEquals(emptyList<String>(), (cells[1] as YLBioSearchBarCell).histories)
    }

    @Test
    fun aCarouselTakesItsLoopPagingAndAutoScrollFromItsAppearance() {
        // Builds a one-cell list holding a carousel with the given appearance object and one
        // child; single() fails if the carousel is dropped or if more cells appear.
        fun carousel(appearance: String) = cells(
            entry("", "horizontal-scroll", extra = """, "appearance": {$appearance}, "entry": [${entry("child")}]""")
        ).single() as YLBioCarouselCell

        // Every flag set to 1, an interval of 3 and vertical_align 1, which maps to TOP.
        val all = carousel(""""loop": 1, "paging": 1, "auto_scroll": 1, "auto_scroll_time_interval": 3, "vertical_align": 1""")
        assertTrue(all.isLoop)
        assertTrue(all.isPaging)
        assertTrue(all.isAutoScroll)
        assertEquals(3L, all.autoScrollTimeInterval)
        assertEquals(Gravity.TOP, all.verticalAlignment)

        // Flags of 0 turn loop and auto scroll off, paging 2 does not count as on, and
        // vertical_align 2 maps to BOTTOM.
        val none = carousel(""""loop": 0, "paging": 2, "auto_scroll": 0, "auto_scroll_time_interval": 3, "vertical_align": 2""")
        assertFalse(none.isLoop)
        assertFalse(none.isPaging)
        assertFalse(none.isAutoScroll)
        assertEquals(Gravity.BOTTOM, none.verticalAlignment)

        // auto scroll without an interval of at least a second doesn't scroll
        assertFalse(carousel(""""auto_scroll": 1""").isAutoScroll)
        // An empty appearance object leaves the vertical alignment at its centred default.
        assertEquals(Gravity.CENTER_VERTICAL, carousel("").verticalAlignment)
    }
}
