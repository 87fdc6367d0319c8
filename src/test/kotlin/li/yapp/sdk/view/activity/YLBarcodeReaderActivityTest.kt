/*
 * Tests the barcode reader from the link that opens it to the result it returns and the history it
 * keeps. Reads are simulated by calling finishActivity with a value, which returns the result
 * intent; ActivityResults.returnResult then hands that intent to the main activity. Saved history
 * rows are found in the app's Orma database by the MD5 hex of the completion URL, and the later
 * tests insert rows the same way. startReader grants the camera each time, so the reader goes
 * straight to scanning.
 */
package li.yapp.sdk.view.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.net.URLEncoder
import li.yapp.sdk.ActivityResults
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.database.YLBarcodeReaderHistory
import li.yapp.sdk.repository.fragment.YLBarcodeReaderHistoryLocalDataSource
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLStringUtil
import li.yapp.sdk.view.fragment.YLBarcodeReaderHistoryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Runs under Robolectric with the test API rule, which the link tests need to load the tab they
 * open.
 */
@RunWith(RobolectricTestRunner::class)
class YLBarcodeReaderActivityTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private fun own(path: String) = YLAPIUtil.getAbsoluteUrl(app, path)
    /**
     * Opens the database the reader writes its history to, so the tests can read and seed rows
     * directly.
     */
    private val historySource = YLBarcodeReaderHistoryLocalDataSource(OrmaDatabase.builder(app).build())

    /**
     * historyEnabled controls whether the reader keeps history and shows the footer that opens it;
     * a null completion means only the raw code is returned.
     */
    private fun readerIntent(completion: String?, historyEnabled: Boolean) = Intent(app, YLBarcodeReaderActivity::class.java)
        .putExtra(YLBarcodeReaderActivity.EX_HISTORY, historyEnabled)
        .putExtra(YLBarcodeReaderActivity.EX_BARCODE_COMPLETION, completion)

    private fun startReader(intent: Intent): YLBarcodeReaderActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(YLBarcodeReaderActivity::class.java, intent).setup().get()
    }

    /** The reader's result when its camera reads value (what its detector reports to it). */
    private fun read(reader: YLBarcodeReaderActivity, value: String): Intent {
        // Stands in for the detector's callback: the reader must finish with RESULT_OK and return
        // its intent at once.
        reader.finishActivity(value)
        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        return shadowOf(reader).resultIntent
    }

    /** The history of completion, newest first, once the reader's save (in the background) is done. */
    private fun savedResults(completion: String) = AppLauncher.waitFor {
        // Rows are keyed by the MD5 hex of the completion rather than the completion itself;
        // ordering by id descending puts the newest read first.
        historySource.getRelation().selector().completionEq(YLStringUtil.md5Hex(completion)).orderByIdDesc().toList().map { it.result }
    }

    @Test
    fun aLinkOpensTheReaderAndTheCodeReadOpensTheCompletedUrlInTheTab() {
        val main = AppLauncher.start()
        val root = YLRouter.rootOf(main)!!
        val screen = AppLauncher.waitFor { root.frontFragments.firstOrNull() }
        // The placeholder is replaced with the code read, so reading 2 yields the legal tab's
        // second document.
        val completion = own("api/tab/legal") + "/##BARCODE_URL_REPLACEMENT##"

        // The link asks for QR and EAN-13, turns history on and passes the encoded completion;
        // redirectToUrl returns true once the link is handled.
        assertTrue(YLRouter.redirectToUrl(screen, own("api/code_reader") + "?type=qr,ean13&history=1&completion=" + URLEncoder.encode(completion, "UTF-8"), false))
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(YLBarcodeReaderActivity::class.java.name, started.intent.component!!.className)
        assertEquals(2, started.requestCode and 0xffff)
        // The type list arrives as one integer formats extra, compared with the value the reader
        // is expected to use.
        assertEquals(0x100 or 0x220, started.intent.getIntExtra(YLBarcodeReaderActivity.EX_BARCODE_FORMATS, 0))

        val reader = startReader(started.intent)
        val result = read(reader, "2")
        assertTrue(result.getBooleanExtra(YLBarcodeReaderActivity.EX_IS_VALID_BARCODE, false))
        assertEquals("2", result.getStringExtra(YLBarcodeReaderActivity.INTENT_RESULT_BARCODE))
        assertEquals(own("api/tab/legal/2"), result.getStringExtra(YLBarcodeReaderActivity.EX_BARCODE_COMPLETION))

        ActivityResults.returnResult(main, started, reader)
        // The identity check waits for a new legal fragment in front, not the one the link was
        // followed from.
        AppLauncher.waitFor { (root.frontFragments.firstOrNull() as? YLLegalFragment)?.takeIf { it !== screen } }
        assertEquals(listOf("2"), savedResults(completion))
    }

    @Test
    fun aCodeThatIsNotHalfWidthIsInvalidAndTheScreenSaysSo() {
        val main = AppLauncher.start()
        val root = YLRouter.rootOf(main)!!
        val screen = AppLauncher.waitFor { root.frontFragments.firstOrNull() }
        YLRouter.redirectToUrl(screen, own("api/code_reader") + "?history=1&completion=" + URLEncoder.encode("https://shop.example/item?code=", "UTF-8"), false)
        val started = shadowOf(main).nextStartedActivityForResult

        val reader = startReader(started.intent)
        // Full-width letters and digits make the code invalid, so no completion is built and
        // nothing is saved.
        val result = read(reader, "ＡＢＣ１２３")
        assertFalse(result.getBooleanExtra(YLBarcodeReaderActivity.EX_IS_VALID_BARCODE, true))
        assertNull(result.getStringExtra(YLBarcodeReaderActivity.EX_BARCODE_COMPLETION))

        ActivityResults.returnResult(main, started, reader)
        assertEquals("This code can't be used.", ShadowToast.getTextOfLatestToast())
        assertTrue(historySource.getRelation().isEmpty)
    }

    @Test
    fun withoutThePlaceholderTheCodeIsAppendedEncodedAndWithoutACompletionOnlyTheCodeIsReturned() {
        val appended = YLBarcodeReaderActivity.createCompletionIntent("A B&C", "https://shop.example/item?code=")
        // Without the placeholder the code is form-encoded and appended: the space becomes + and &
        // becomes %26.
        assertEquals("https://shop.example/item?code=A+B%26C", appended.getStringExtra(YLBarcodeReaderActivity.EX_BARCODE_COMPLETION))

        val bare = YLBarcodeReaderActivity.createCompletionIntent("4901234567894", null)
        assertTrue(bare.getBooleanExtra(YLBarcodeReaderActivity.EX_IS_VALID_BARCODE, false))
        assertEquals("4901234567894", bare.getStringExtra(YLBarcodeReaderActivity.INTENT_RESULT_BARCODE))
        assertNull(bare.getStringExtra(YLBarcodeReaderActivity.EX_BARCODE_COMPLETION))
    }

    @Test
    fun theHistoryKeepsCodesReadButNotTheAppsOwnUrlsAndOnlyWhenItIsOn() {
        val completion = "https://shop.example/item?code="
        // A read of one of the app's own URLs is not saved, even with history on.
        read(startReader(readerIntent(completion, true)), own("api/tab/legal/1"))
        read(startReader(readerIntent(completion, true)), "A-100")
        // History is off for this reader, so B-200 is not saved.
        read(startReader(readerIntent(completion, false)), "B-200")

        assertEquals(listOf("A-100"), savedResults(completion))
    }

    @Test
    fun theFooterOpensTheHistoryWhoseCodeIsReadAgainWhenChosen() {
        val completion = "https://shop.example/item?code="
        listOf("A-100", "B-200").forEach {
            // Inserted oldest first, so B-200 gets the higher id and is listed first.
            historySource.getRelation().inserter().execute(YLBarcodeReaderHistory(YLStringUtil.md5Hex(completion), it))
        }
        val reader = startReader(readerIntent(completion, true))
        val footer = reader.findViewById<View>(R.id.footer)
        assertEquals(View.VISIBLE, footer.visibility)

        footer.performClick()
        val fragment = AppLauncher.waitFor { reader.supportFragmentManager.findFragmentById(R.id.content) as? YLBarcodeReaderHistoryFragment }
        val rows = AppLauncher.waitFor {
            // Laying out the reader lets the RecyclerView bind its rows; the loop waits until both
            // rows exist and the list is visible.
            ActivityResults.layout(reader)
            val list = fragment.requireView().findViewById<RecyclerView>(R.id.history_list)
            (0 until list.childCount).map { list.getChildAt(it) }.takeIf { it.size == 2 && list.visibility == View.VISIBLE }
        }
        assertEquals(listOf("B-200", "A-100"), rows.flatMap { AppLauncher.texts(it) })
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.empty_message).visibility)

        // Choosing A-100 reads it again: the reader finishes with the code appended to the
        // completion.
        rows[1].performClick()
        assertTrue(reader.isFinishing)
        assertEquals("https://shop.example/item?code=A-100", shadowOf(reader).resultIntent.getStringExtra(YLBarcodeReaderActivity.EX_BARCODE_COMPLETION))
    }

    @Test
    fun withoutTheHistoryThereIsNoFooterAndAnEmptyHistorySaysSo() {
        val completion = "https://shop.example/item?code="
        // With history off, the footer that opens the history is hidden.
        assertEquals(View.GONE, startReader(readerIntent(completion, false)).findViewById<View>(R.id.footer).visibility)

        val reader = startReader(readerIntent(completion, true))
        reader.findViewById<View>(R.id.footer).performClick()
        val fragment = AppLauncher.waitFor { reader.supportFragmentManager.findFragmentById(R.id.content) as? YLBarcodeReaderHistoryFragment }
        AppLauncher.waitFor { fragment.view?.findViewById<View>(R.id.empty_message)?.visibility == View.VISIBLE }

        // The back button takes the history fragment out of the content area again.
        fragment.requireView().findViewById<View>(R.id.back_button).performClick()
        AppLauncher.waitFor { reader.supportFragmentManager.findFragmentById(R.id.content) !is YLBarcodeReaderHistoryFragment }
    }
}
