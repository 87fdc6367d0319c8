package li.yapp.sdk.view.dialog

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import java.net.URL
import java.time.Duration
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.fragment.YLLegalFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The free-layout dialog over the main screen: the bio cells of its entries (here the stand-in's bio page's), and a
 * tap on a cell closes it and opens the cell's link in the current tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp-mdpi")
class YLFreeLayoutDialogTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun theDialogShowsItsCellsAndATapOnOneClosesItAndOpensItsLink() {
        val main = AppLauncher.start()
        // the first tab's screen, the legal list that the tapped cell links to as well
        val tab = AppLauncher.front<YLLegalFragment>(main)
        val page = JsonParser.parseString(URL(api.server.baseUrl() + "/api/tab/bio/1").readText()).asJsonObject
        val dialog = YLFreeLayoutDialog().apply {
            arguments = bundleOf(YLFreeLayoutDialog.ARG_ENTRIES to page["feed"].asJsonObject["entry"].toString())
        }
        dialog.show(main.supportFragmentManager, "free_layout")

        val list = AppLauncher.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17))
            (dialog.view as? RecyclerView)?.takeIf { AppLauncher.texts(it).contains("Fresh bread every morning") }
        }
        assertEquals(listOf("Welcome to the shop", "Fresh bread every morning"), AppLauncher.texts(list).take(2))

        list.getChildAt(0).findViewById<View>(R.id.border).performClick()

        val legal = AppLauncher.waitFor { AppLauncher.front<YLLegalFragment>(main).takeIf { it !== tab } }
        assertEquals("About", legal.arguments?.getString(YLRouter.ARG_NAVIGATION_TITLE))
        assertFalse(dialog.isAdded)
    }
}
