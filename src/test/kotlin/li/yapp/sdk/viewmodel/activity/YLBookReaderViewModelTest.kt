/*
 * Builds a YLBookReaderViewModel around a YLBookReaderUseCase. The use case's YLService is a
 * java.lang.reflect.Proxy that answers calls with Maybe.just of a book built by book(), while the
 * page image URLs point at the rule's server. load starts loadData and observes pagePositionLabel.
 * loaded also waits until state becomes Loaded. The tests then move through pages with selectPage
 * and read the LiveData values directly.
 */
package li.yapp.sdk.viewmodel.activity

import android.app.Activity
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import com.bumptech.glide.Glide
import io.reactivex.Maybe
import java.lang.reflect.Proxy
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.data.YLBookData
import li.yapp.sdk.model.gson.YLCategory
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBookSkuJSON
import li.yapp.sdk.repository.activity.YLBookReaderRepository
import li.yapp.sdk.usecase.activity.YLBookReaderUseCase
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
 * The reader's view model over books made here (their page images come from the API stand-in): which page is the
 * last, the page label, the buy and recommend buttons, and a book whose first page doesn't load.
 */
@RunWith(RobolectricTestRunner::class)
class YLBookReaderViewModelTest {
    @get:Rule
    val api = ApiServerRule()

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The activity handed to loadData in every test.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Builds one entry per page, where page n's image is n.png for n in 1..pages. binding goes
     * into the category term: "1" by default, "2" for the right-bound case.
     */
    private fun book(pages: Int, binding: String = "1", links: List<YLLink> = emptyList()) = YLBookSkuJSON().also { json ->
        json.feed.id = "book-x"
        json.feed.title = "Book X"
        json.feed.category = listOf(YLCategory().also {
            it._scheme = "http://localhost/#!/book?binding"
            it._term = binding
        })
        json.feed.link = links
        json.feed.entry = (1..pages).map { n ->
            YLBookSkuJSON.Entry().also { it.content._src = "${api.server.baseUrl()}/images/book/b1/$n.png" }
        }
    }

    /** A view model of json, loading. */
    private fun load(json: YLBookSkuJSON): YLBookReaderViewModel {
        // The handler ignores the method and its arguments and returns the same Maybe of json
        // every time.
        val service = Proxy.newProxyInstance(YLService::class.java.classLoader, arrayOf(YLService::class.java)) { _, _, _ ->
            Maybe.just(json)
        } as YLService
        val useCase = YLBookReaderUseCase(
            YLBookReaderRepository(service),
            Glide.with(app),
            app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        )
        val viewModel = YLBookReaderViewModel(app, YLBookData("book-x", "Book X", "x", ""), useCase)
        // the label is worked out while it is observed, as the reader's binding observes it
        viewModel.pagePositionLabel.observeForever { }
        viewModel.loadData(activity)
        return viewModel
    }

    /** A view model of json, loaded. */
    private fun loaded(json: YLBookSkuJSON): YLBookReaderViewModel {
        val viewModel = load(json)
        // The safe cast yields null until state reaches Loaded.
        AppLauncher.waitFor { viewModel.state.value as? YLBookReaderViewModel.State.Loaded }
        return viewModel
    }

    @Test
    fun onlyTheLastPageIsTheLastPageWhicheverWayTheBookIsBound() {
        // With binding "1", pager positions 0, 1 and 2 are pages 1, 2 and 3, so only position 2 is
        // the last page.
        val left = loaded(book(3, binding = "1"))
        assertFalse(left.isLastPage.value!!)
        left.selectPage(PagerPosition(1))
        assertFalse(left.isLastPage.value!!)
        left.selectPage(PagerPosition(2))
        assertTrue(left.isLastPage.value!!)
        assertEquals("3/3", left.pagePositionLabel.value)

        // bound on the right, the last page is at the pager's start
        val right = loaded(book(3, binding = "2"))
        // With binding "2", the order is reversed: position 2 is page 1, labelled "1/3", and
        // position 0 is page 3, labelled "3/3".
        right.selectPage(PagerPosition(2))
        assertFalse(right.isLastPage.value!!)
        assertEquals("1/3", right.pagePositionLabel.value)
        right.selectPage(PagerPosition(0))
        assertTrue(right.isLastPage.value!!)
        assertEquals("3/3", right.pagePositionLabel.value)
        // pagerPosition is observed before its value is read, and after selecting position 0 it
        // holds 0.
        assertEquals(0, right.pagerPosition.let { it.observeForever { }; it.value!!.intValue })
    }

    @Test
    fun aBookOfOnePageStartsOnItsLastPage() {
        // With one page, position 0 is both the first and the last page, so the label is "1/1".
        val viewModel = loaded(book(1))

        assertTrue(viewModel.isLastPage.value!!)
        assertEquals("1/1", viewModel.pagePositionLabel.value)
    }

    @Test
    fun aBookWhoseFirstPageFailsToLoadEndsInError() {
        // Replaces the first page's image with none.png, which the test expects not to load, so
        // state must end in Error.
        val viewModel = load(book(2).also { it.feed.entry[0].content._src = "${api.server.baseUrl()}/images/book/b1/none.png" })

        AppLauncher.waitFor { viewModel.state.value as? YLBookReaderViewModel.State.Error }
    }

    @Test
    fun theBuyButtonShowsOnlyWithTheLabelOfTheViaLinkAndTheRecommendButtonWithTheRecommendation() {
        // A rel "via" link with a title shows the buy button, using that title as its label.
        val withLabel = loaded(book(2, links = listOf(YLLink(_rel = "via", _href = "https://store.example/x", _title = "Buy it"))))
        assertTrue(withLabel.showBuyButton.value!!)
        assertFalse(withLabel.showRecommendButton.value!!)
        assertEquals("Buy it", withLabel.buyButtonLabel.value)

        // Without links, both buttons are hidden and the buy label is the empty string.
        val without = loaded(book(2))
        assertFalse(without.showBuyButton.value!!)
        assertFalse(without.showRecommendButton.value!!)
        assertEquals("", without.buyButtonLabel.value)

        // Two "related" links, one image and one JSON, show the recommend button. The buy button
        // stays hidden because no "via" link is present.
        val recommending = loaded(book(2, links = listOf(
            YLLink(_rel = "related", _type = "image/jpeg", _href = "${api.server.baseUrl()}/images/book/b1/cover.png"),
            YLLink(_rel = "related", _type = "application/json", _href = "${api.server.baseUrl()}/api/book/2", _title = "Book Y"))))
        assertTrue(recommending.showRecommendButton.value!!)
        assertFalse(recommending.showBuyButton.value!!)
    }
}
