/*
 * Runs YLBookViewModel on a real YLBookUseCase and YLBookRepository over the Retrofit service, and
 * records in Screen each callback the view model makes. Every test starts a load with reloadData
 * on an absolute URL built by own. It then waits with AppLauncher.waitFor for layout data or a
 * callback before asserting, because the result is not there when reloadData returns. The view
 * model's navigationTitle is set at construction so that the one-book case can be checked against
 * it.
 */
package li.yapp.sdk.viewmodel.fragment

import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.repository.fragment.YLBookRepository
import li.yapp.sdk.usecase.fragment.YLBookUseCase
import li.yapp.sdk.util.YLAPIUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The shelf's view model with the real use case and repository, against the API stand-in's series documents.
 */
@RunWith(RobolectricTestRunner::class)
class YLBookViewModelTest {
    /**
     * JUnit takes rules only from public members, and a Kotlin property's field is private, so the
     * annotation goes on the getter.
     */
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Requested URLs and expected links both pass through the same absolute form, so they compare
     * equal whatever base YLAPIUtil adds.
     */
    private fun own(path: String) = YLAPIUtil.getAbsoluteUrl(app, path)

    /** What the view model asked of its screen. */
    private class Screen : YLBookViewModel.Callback {
        // Detail requests in call order: the link, the title, and whether the shelf itself is
        // skipped.
        val details = mutableListOf<Triple<YLLink, String, Boolean>>()
        val trackings = mutableListOf<Pair<String?, String?>>()
        var errors = 0

        override fun moveBookDetail(link: YLLink, title: String, skipThis: Boolean) {
            details += Triple(link, title, skipThis)
        }

        override fun sendScreenTracking(title: String?, feedId: String?) {
            trackings += title to feedId
        }

        override fun showReloadDataError() {
            errors++
        }
    }

    private val screen = Screen()
    /**
     * JUnit 4 makes a new test instance for each test, so each test gets its own Screen and view
     * model.
     */
    private val viewModel = YLBookViewModel(YLBookUseCase(YLBookRepository(YLRetrofitModule.provideYLService(app))), screen).also {
        it.navigationTitle = "Books"
    }

    @Test
    fun aLoadedSeriesIsShownAndTracked() {
        viewModel.reloadData(own("api/tab/book/1"))

        val data = AppLauncher.waitFor { viewModel.layoutData.value }
        assertEquals(listOf("The red fox", "The blue whale"), data.cells.map { it.title })
        assertEquals(own("api/book/b1"), data.cells[0].link._href)
        assertEquals(own("images/book/b1/cover.png"), data.cells[0].imageUrl)
        // A series of two books gives one tracking, with the series title and feed id, and opens
        // no detail.
        assertEquals(listOf<Pair<String?, String?>>("Picture books" to "book-series-1"), screen.trackings)
        assertEquals(emptyList<Any>(), screen.details)
    }

    @Test
    fun aSelectedBookOpensOnTopOfTheShelfUnderItsTitle() {
        viewModel.reloadData(own("api/tab/book/1"))
        val data = AppLauncher.waitFor { viewModel.layoutData.value }

        viewModel.selectBook(1)
        // Only two cells were loaded (indices 0 and 1), so index 2 is expected to open nothing.
        viewModel.selectBook(2)

        assertEquals(listOf(Triple(data.cells[1].link, "The blue whale", false)), screen.details)
    }

    @Test
    fun theOnlyBookOfASeriesOpensInPlaceOfTheShelfUnderTheShelfsTitle() {
        viewModel.reloadData(own("api/tab/book/2"))

        // With one book the shelf is skipped: the detail opens under navigationTitle with skipThis
        // true, and no layout data or tracking is produced.
        val (link, title, skipThis) = AppLauncher.waitFor { screen.details.singleOrNull() }
        assertEquals(own("api/book/b1"), link._href)
        assertEquals("Books", title)
        assertEquals(true, skipThis)
        assertNull(viewModel.layoutData.value)
        assertEquals(emptyList<Any>(), screen.trackings)
    }

    @Test
    fun aFailedLoadAsksTheScreenToOfferAReload() {
        viewModel.reloadData(own("api/tab/book/404"))

        // The 404 document must give exactly one error callback and leave the layout data unset.
        AppLauncher.waitFor { screen.errors == 1 }
        assertNull(viewModel.layoutData.value)
    }
}
