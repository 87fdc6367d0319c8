/*
 * Checks what YLBookReaderUseCase.requestBookPages makes of book documents built in the test. It
 * covers the binding direction from a category, the recommended book from two related links, and
 * the buy label from the via link. For an image book it also covers the pages, ids and progress. A
 * reflective YLService proxy answers the preview request with the given document, and onMain runs
 * each suspending call on the main dispatcher. GraphicsMode NATIVE lets the page bitmaps decode to
 * real pixels, which the last test samples.
 */
package li.yapp.sdk.usecase.activity

import android.app.DownloadManager
import android.content.Context
import android.graphics.Color
import com.bumptech.glide.Glide
import io.reactivex.Maybe
import java.lang.reflect.Proxy
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.data.YLBookData
import li.yapp.sdk.model.data.YLBookImageListPageData
import li.yapp.sdk.model.data.YLBookPagesData
import li.yapp.sdk.model.gson.YLCategory
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.model.gson.fragmented.YLBookSkuJSON
import li.yapp.sdk.repository.activity.YLBookReaderRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * What the reader's use case makes of a book's document: the binding direction, the recommendation, the buy label,
 * the pages and the progress. The documents are made here; their page images come from the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class YLBookReaderUseCaseTest {
    @get:Rule
    val api = ApiServerRule()

    private val app: Context = RuntimeEnvironment.getApplication()

    /**
     * Each page image is served by the test's API server at a URL numbered from 1.
     */
    private fun page(n: Int) = "${api.server.baseUrl()}/images/book/b1/$n.png"

    private fun book(category: List<YLCategory> = emptyList(), links: List<YLLink> = emptyList(), pages: Int = 3) =
        YLBookSkuJSON().also { json ->
            json.feed.id = "book-x"
            json.feed.title = "Book X"
            json.feed.category = category
            json.feed.link = links
            // There is one entry per page, each pointing its content source at that page's image.
            json.feed.entry = (1..pages).map { n -> YLBookSkuJSON.Entry().also { it.content._src = page(n) } }
        }

    private fun binding(scheme: String, term: String) = YLCategory().also {
        it._scheme = scheme
        it._term = term
    }

    /** The use case over a service that answers every SKU with json. */
    private fun useCase(json: YLBookSkuJSON): YLBookReaderUseCase {
        // Every call to the proxy returns the document, and any method other than
        // requestBookPreviewData fails the check with its name, so a use case calling something
        // else fails loudly.
        val service = Proxy.newProxyInstance(YLService::class.java.classLoader, arrayOf(YLService::class.java)) { _, method, _ ->
            check(method.name == "requestBookPreviewData") { method.name }
            Maybe.just(json)
        } as YLService
        return YLBookReaderUseCase(
            YLBookReaderRepository(service),
            Glide.with(app),
            app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        )
    }

    /** Runs the suspending block on the main thread, running the main looper until it is done. */
    private fun <T> onMain(block: suspend () -> T): T {
        // MainScope runs on the main dispatcher, so the block advances only while the main looper
        // is run.
        val result = MainScope().async { block() }
        AppLauncher.waitFor { result.isCompleted }
        // The deferred is already complete here, so runBlocking only unwraps its value or rethrows
        // its failure.
        return runBlocking { result.await() }
    }

    /**
     * An unlimited channel lets the use case send every progress value without suspending, and the
     * test drains the values afterwards.
     */
    private fun pages(json: YLBookSkuJSON, progress: Channel<Int> = Channel(Channel.UNLIMITED)) =
        onMain { useCase(json).requestBookPages(app, YLBookData("book-x", "Book X", "x", ""), progress) }

    @Test
    fun onlyTheBindingTerm1BindsOnTheLeft() {
        val scheme = "http://localhost/#!/book?binding"
        // Only the scheme containing binding with term 1 gives Left; term 2 or no category at all
        // gives Right.
        assertEquals(YLBookPagesData.BindingDirection.Left, pages(book(listOf(binding(scheme, "1")))).bindingDirection)
        assertEquals(YLBookPagesData.BindingDirection.Right, pages(book(listOf(binding(scheme, "2")))).bindingDirection)
        assertEquals(YLBookPagesData.BindingDirection.Right, pages(book()).bindingDirection)
        // The term alone does not decide the direction: a term of 1 under the direction scheme
        // still binds on the right.
        assertEquals(YLBookPagesData.BindingDirection.Right,
            pages(book(listOf(binding("http://localhost/#!/book?direction", "1")))).bindingDirection)
    }

    @Test
    fun aRecommendationNeedsItsCoverAndItsDocument() {
        val cover = YLLink(_rel = "related", _type = "image/jpeg", _href = "http://host/cover.jpg")
        val document = YLLink(_rel = "related", _type = "application/json", _href = "http://host/api/book/y", _title = "Book Y")

        // With a related JSON link and a related JPEG link, the title and link come from the
        // document and the image URL from the cover.
        val recommended = pages(book(links = listOf(document, cover))).recommendBook!!
        assertEquals("Book Y", recommended.title)
        assertEquals("http://host/cover.jpg", recommended.imageUrl)
        assertEquals(document, recommended.link)
        // Either link alone yields no recommendation.
        assertNull(pages(book(links = listOf(document))).recommendBook)
        assertNull(pages(book(links = listOf(cover))).recommendBook)
    }

    @Test
    fun theBuyLabelIsTheTitleOfTheViaLink() {
        val via = YLLink(_rel = "via", _href = "https://store.example/x", _title = "Buy it")

        assertEquals("Buy it", pages(book(links = listOf(via))).buyButtonLabel)
        // Without a via link the label is empty rather than null.
        assertEquals("", pages(book()).buyButtonLabel)
    }

    @Test
    fun anImageBookHasAPageForEachEntryInOrderAndReportsItsProgress() {
        val progress = Channel<Int>(Channel.UNLIMITED)
        val data = pages(book(pages = 2), progress)

        assertTrue(data is YLBookImageListPageData)
        assertEquals(2, data.pageCount)
        assertEquals("Book X", data.title)
        assertEquals("book-x", data.id)
        // tryReceive yields null once the channel is empty, which ends the sequence, so the list
        // holds exactly what was sent: 0, then 100.
        assertEquals(listOf(0, 100), generateSequence { progress.tryReceive().getOrNull() }.toList())
        // Page indexes start at 0, so index 1 loads the second entry's image, run through onMain
        // like the pages call.
        val second = onMain { data.getPageBitmap(app, 1) }!!
        val pixel = second.getPixel(second.width / 2, second.height / 2)
        // the second page of the stand-in's "b1" is green
        assertTrue(Color.green(pixel) > 128 && Color.red(pixel) < 128 && Color.blue(pixel) < 128)
    }
}
