/*
 * Checks the check-in shop choice. show builds the dialog from a title and a JSON array of
 * entries, adds a listener that collects each chosen entry into selected, and waits until the
 * dialog is showing. rows measures and lays out the dialog's window by hand and then reads the
 * list's rows. The tests pick a row, press cancel, or give twenty entries to see the list cut to
 * its maximum height.
 */
package li.yapp.sdk.fragment.checkin

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.model.gson.fragmented.YLGPSCheckinJSON
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The check-in shop choice opened over the main screen (newInstance + show): the nearby shops given as JSON, one
 * of which the user picks.
 */
@RunWith(RobolectricTestRunner::class)
class YLShopListDialogTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * Two entries with an id, a title and a summary each; a row shows the title and then the
     * summary.
     */
    private val entries = """[
        {"id": "shop-harbor", "title": "Harbor Store", "summary": "1-2-3 Minato, Tokyo"},
        {"id": "shop-station", "title": "Station Store", "summary": "4-5-6 Marunouchi, Tokyo"}
    ]"""

    /**
     * Only the listener adds to this list, so it stays empty when the dialog closes without a
     * choice.
     */
    private val selected = mutableListOf<YLGPSCheckinJSON.Entry>()

    private fun show(main: YLMainActivity): YLShopListDialog {
        val dialog = YLShopListDialog.newInstance("Where are you?", entries)
        dialog.setOnShopEntrySelectedListener { selected += it }
        dialog.show(main.supportFragmentManager, YLShopListDialog.logTag)
        // show commits the fragment asynchronously, so the dialog exists and shows only after
        // that.
        AppLauncher.waitFor { dialog.dialog?.isShowing }
        return dialog
    }

    /** The rows of the shop list once laid out. */
    private fun rows(dialog: YLShopListDialog): List<View> = AppLauncher.waitFor {
        val decor = dialog.dialog!!.window!!.decorView
        // AT_MOST bounds of 1080 by 1920 let the window take its own size up to those limits, so
        // the list can lay out its rows.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        decor.layout(0, 0, decor.measuredWidth, decor.measuredHeight)
        val list = dialog.dialog!!.findViewById<RecyclerView>(R.id.shop_list)
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun theChosenShopGoesToTheListenerAndClosesTheDialog() {
        val main = AppLauncher.start()
        val dialog = show(main)
        assertEquals("Where are you?", dialog.dialog!!.findViewById<TextView>(R.id.content_text).text.toString())

        val rows = rows(dialog)
        // The rows keep the order of the JSON array.
        assertEquals(listOf(listOf("Harbor Store", "1-2-3 Minato, Tokyo"), listOf("Station Store", "4-5-6 Marunouchi, Tokyo")),
            rows.map { AppLauncher.texts(it) })

        // A click on the second row passes that whole entry to the listener.
        rows[1].performClick()
        assertEquals(listOf("shop-station"), selected.map { it.id })
        assertEquals("Station Store", selected.single().title)
        // The fragment is gone once the dismissal has gone through the fragment manager.
        AppLauncher.waitFor { main.supportFragmentManager.findFragmentByTag(YLShopListDialog.logTag) == null }
    }

    @Test
    fun cancelClosesTheDialogWithoutAChoice() {
        val main = AppLauncher.start()
        val dialog = show(main)

        // Cancel dismisses the dialog without calling the listener.
        dialog.dialog!!.findViewById<View>(R.id.cancel_button).performClick()
        AppLauncher.waitFor { main.supportFragmentManager.findFragmentByTag(YLShopListDialog.logTag) == null }
        assertTrue(selected.isEmpty())
    }

    @Test
    fun aListTallerThanTheMaximumIsCutToIt() {
        val main = AppLauncher.start()
        val dialog = YLShopListDialog.newInstance("Where are you?",
            (1..20).joinToString(",", "[", "]") { """{"id": "s$it", "title": "Shop $it", "summary": "Street $it"}""" })
        dialog.show(main.supportFragmentManager, YLShopListDialog.logTag)
        AppLauncher.waitFor { dialog.dialog?.isShowing }
        rows(dialog)
        val list = dialog.dialog!!.findViewById<RecyclerView>(R.id.shop_list)

        // The height cap is applied on window focus, which the test calls itself.
        dialog.windowFocusListener.onWindowFocusChanged(true)
        // The list's layout height equals the checkin_dialog_shop_list_max_height dimension in
        // pixels.
        assertEquals(main.resources.getDimensionPixelSize(R.dimen.checkin_dialog_shop_list_max_height), list.layoutParams.height)
        // Showing the dialog and cutting the list choose nothing.
        assertNull(selected.firstOrNull())
    }
}
