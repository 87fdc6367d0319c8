/*
 * Tests YLBookReaderActivity against the two books b1 and b2 served through the API rule, opening
 * each by building the entry extra the reader expects. Assertions read the view model's state and
 * per-page bitmaps and the binding's views, waiting with AppLauncher.waitFor for anything loaded
 * asynchronously. colourAt names the page shown at a pager index from its centre pixel, which
 * shows the page order for each binding direction. Native graphics mode makes bitmaps and drawing
 * hold real pixels for these colour checks.
 */
package li.yapp.sdk.view.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.fragment.YLBookDetailFragment
import li.yapp.sdk.model.data.YLBookPagesData
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.viewmodel.activity.PagerPosition
import li.yapp.sdk.viewmodel.activity.YLBookReaderViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The book reader with the books of the API stand-in: "b1" (bound on the left; red, green and blue pages; recommends
 * "b2") and "b2" (bound on the right; yellow, cyan and magenta pages; recommends nothing).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class YLBookReaderActivityTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * Only the link's href, the sku, tells the reader which book to load; the id and title are
     * filled so the entry serializes completely.
     */
    private fun open(sku: String): YLBookReaderActivity {
        val entry = YLEntry().also {
            it.id = "book-$sku"
            it.title = sku
            it.link = listOf(YLLink(_href = sku))
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), YLBookReaderActivity::class.java)
            .putExtra("entry", YLGsonUtil.gson().toJson(entry))
        return Robolectric.buildActivity(YLBookReaderActivity::class.java, intent).setup().get()
    }

    /**
     * Waits until the state is Loaded and returns it, so tests can read its page count, title,
     * direction and recommendation.
     */
    private fun loaded(reader: YLBookReaderActivity) =
        AppLauncher.waitFor { reader.viewModel.state.value as? YLBookReaderViewModel.State.Loaded }

    /** The colour in the middle of the page the pager shows at index: "red", "yellow", ... */
    private fun colourAt(reader: YLBookReaderActivity, index: Int): String {
        // Pages are looked up by pager index, not by page number, which matters for right-bound
        // books.
        val bitmap: Bitmap = AppLauncher.waitFor { reader.viewModel.getPage(PagerPosition(index)).bitmap.value }
        val pixel = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
        // Each channel above 128 counts as on; pure yellow (255, 255, 0) gives true, true, false
        // and maps to "yellow". Any other mix gives "other".
        val channels = listOf(Color.red(pixel), Color.green(pixel), Color.blue(pixel)).map { it > 128 }
        return mapOf(
            listOf(true, false, false) to "red", listOf(false, true, false) to "green",
            listOf(false, false, true) to "blue", listOf(true, true, false) to "yellow",
            listOf(false, true, true) to "cyan", listOf(true, false, true) to "magenta"
        )[channels] ?: "other"
    }

    /**
     * The footer's only text is the page label, such as 1/3.
     */
    private fun label(reader: YLBookReaderActivity) =
        AppLauncher.texts(reader.binding.footer).single()

    @Test
    fun aBookBoundOnTheLeftShowsItsPagesFromLeftToRight() {
        val reader = open("b1")

        val state = loaded(reader)
        assertEquals(3, state.pageCount)
        assertEquals("The red fox", state.title)
        assertEquals(YLBookPagesData.BindingDirection.Left, state.bindingDirection)
        assertEquals(3, reader.binding.viewPager.adapter!!.count)
        assertEquals(0, reader.binding.viewPager.currentItem)
        assertEquals(listOf("red", "green", "blue"), (0..2).map { colourAt(reader, it) })
        assertEquals(View.GONE, reader.binding.progressBar.visibility)
        assertEquals(listOf("Close", "The red fox"), AppLauncher.texts(reader.binding.header))
        assertEquals("1/3", label(reader))

        // Moving the pager updates the label and the seek bar together; the seek bar follows the
        // pager index.
        reader.binding.viewPager.currentItem = 1
        AppLauncher.waitFor { label(reader).takeIf { it == "2/3" } }
        assertEquals(1, reader.binding.seekBar.progress)
    }

    @Test
    fun aBookBoundOnTheRightShowsItsPagesFromRightToLeft() {
        val reader = open("b2")

        val state = loaded(reader)
        assertEquals(YLBookPagesData.BindingDirection.Right, state.bindingDirection)
        // the first page is at the right end, where the reader starts
        assertEquals(2, reader.binding.viewPager.currentItem)
        assertEquals(2, reader.binding.seekBar.progress)
        // Pages yellow, cyan and magenta appear in reverse at pager indexes 0 to 2.
        assertEquals(listOf("magenta", "cyan", "yellow"), (0..2).map { colourAt(reader, it) })
        assertEquals("1/3", label(reader))

        reader.binding.viewPager.currentItem = 0
        // Index 0 shows the last page of a right-bound book.
        AppLauncher.waitFor { label(reader).takeIf { it == "3/3" } }
        assertEquals(0, reader.binding.seekBar.progress)
    }

    @Test
    fun theLastPageShowsTheRecommendedBookWhichOpensInTheMainScreen() {
        // The main screen is started first so the recommended book's detail has a root to open in.
        val main = AppLauncher.start()
        val root = YLRouter.rootOf(main)!!
        val reader = open("b1")
        assertNotNull(loaded(reader).recommendBook)
        // The recommendation stays hidden until the pager reaches the last page.
        assertEquals(View.GONE, reader.binding.recommendFrame.visibility)

        reader.binding.viewPager.currentItem = 2
        AppLauncher.waitFor { reader.viewModel.isLastPage.value }
        assertEquals(View.VISIBLE, reader.binding.recommendFrame.visibility)
        assertEquals(View.VISIBLE, reader.binding.recommendImage.visibility)
        // Waits until the cover image has loaded into the recommendation view.
        AppLauncher.waitFor { reader.binding.recommendImage.drawable }

        // back one page: the recommendation goes
        reader.binding.viewPager.currentItem = 1
        AppLauncher.waitFor { reader.viewModel.isLastPage.value == false }
        assertEquals(View.GONE, reader.binding.recommendFrame.visibility)

        reader.binding.viewPager.currentItem = 2
        AppLauncher.waitFor { reader.viewModel.isLastPage.value }
        reader.viewModel.onRecommendBookClicked()
        val detail: Fragment = AppLauncher.waitFor {
            // Opening the detail is a pending transaction in the root's child fragment manager;
            // running it lets the new front fragment be found.
            root.childFragmentManager.executePendingTransactions()
            root.frontFragments.firstOrNull() as? YLBookDetailFragment
        }
        assertTrue(detail.requireArguments().getString(YLRouter.ARG_LINK)!!.contains("/api/book/b2"))
        assertEquals("The blue whale", AppLauncher.waitFor {
            detail.view?.findViewById<TextView>(li.yapp.sdk.R.id.title)?.text?.toString()?.takeIf { it.isNotEmpty() }
        })
    }

    @Test
    fun theRecommendationsBackgroundShowsThePageUnderItDimmed() {
        val reader = open("b1")
        loaded(reader)
        // Jumps without smooth scrolling so the last page is current at once.
        reader.binding.viewPager.setCurrentItem(2, false)
        AppLauncher.waitFor { reader.viewModel.isLastPage.value }
        assertEquals("blue", colourAt(reader, 2))
        val decor = reader.window.decorView
        // Robolectric does not size this window by itself; without an explicit measure and layout
        // the background would have zero size and createBitmap would throw.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)

        val background = reader.binding.recommendBackground
        val picture = Bitmap.createBitmap(background.width, background.height, Bitmap.Config.ARGB_8888)
        background.draw(Canvas(picture))
        val pixel = picture.getPixel(background.width / 2, background.height / 2)
        // the blue page under the stand-in's dimming overlay: blue, but darker than the page's
        assertEquals(0, Color.red(pixel))
        assertEquals(0, Color.green(pixel))
        // Blue is checked against a range, since only a darkened blue is expected, not an exact
        // value.
        assertTrue(Color.blue(pixel) in 60..160)
    }

    @Test
    fun aBookWithoutARecommendationShowsNoCoverOnItsLastPage() {
        val reader = open("b2")
        assertNull(loaded(reader).recommendBook)

        // For this right-bound book, index 0 is its last page.
        reader.binding.viewPager.currentItem = 0
        AppLauncher.waitFor { reader.viewModel.isLastPage.value }
        assertEquals(View.VISIBLE, reader.binding.recommendFrame.visibility)
        // With no recommendation, the frame still shows on the last page but the cover image stays
        // hidden.
        assertEquals(View.GONE, reader.binding.recommendImage.visibility)
    }

    @Test
    fun aBookTheServerDoesNotHaveEndsInTheErrorState() {
        val reader = open("unknown")

        AppLauncher.waitFor { reader.viewModel.state.value == YLBookReaderViewModel.State.Error }
        // The progress bar is never hidden when loading fails.
        assertEquals(View.VISIBLE, reader.binding.progressBar.visibility)
    }
}
