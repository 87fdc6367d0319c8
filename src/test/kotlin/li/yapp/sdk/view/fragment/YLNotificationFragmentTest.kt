/*
 * Robolectric tests that drive the notification list through the running app. Each test first
 * seeds state: an entry in the on-device notification log through logDelivered, or a read time in
 * YLDefaultManager. It then starts the main activity, routes the front screen to the
 * api/notification URL and waits for YLNotificationFragment. rows lays out the activity and
 * collects the cell bindings once exactly the expected number are bound. The assertions check
 * titles, order, unread markers, the pruned log read back through loggedIds, and what a tap
 * records and opens. Seeding always comes before AppLauncher.start, so the state is in place
 * before the list first loads.
 */
package li.yapp.sdk.view.fragment

import android.content.ContentValues
import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import java.util.concurrent.TimeUnit
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.database.YLNotificationLog
import li.yapp.sdk.databinding.CellNotificationBinding
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.model.gson.fragmented.YLNotificationJSON
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLISO8601Date
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLNotificationFragmentTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * The one application context used both for the log database and for YLDefaultManager lookups.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** A notification delivered to this device earlier, as the notification log keeps it. */
    private fun logDelivered(id: String, title: String, daysAgo: Long) = YLNotificationLog(app).writableDatabase.use { db ->
        val entry = YLNotificationJSON.Entry().apply {
            this.id = id
            this.title = title
            // The entry is dated daysAgo days before now, so daysAgo 1 gives now minus 86,400,000
            // ms. This date places the logged entry among the feed's entries in the newest-first
            // order.
            updated = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo))
        }
        // The row keeps the whole entry as Gson JSON, plus its updated time as ISO 8601 text in a
        // separate column. loggedIds decodes the JSON column back.
        db.insert("notifications", null, ContentValues().apply {
            put("entry", YLGsonUtil.gson().toJson(entry))
            // updated was set a few lines above, so the !! cannot throw here.
            put("updated_at", YLISO8601Date.format(entry.updated!!))
        })
    }

    private fun openNotifications(main: YLMainActivity): YLNotificationFragment {
        // rootOf is expected to be non-null once start has returned, and the !! fails the test
        // otherwise.
        val root = YLRouter.rootOf(main)!!
        // Waits for whatever screen comes up first, because that screen is the source that
        // redirectToUrl routes from.
        val screen = AppLauncher.waitFor { root.frontFragments.firstOrNull() }
        YLRouter.redirectToUrl(screen, YLAPIUtil.getAbsoluteUrl(app, "api/notification"), false)
        // The safe cast yields null until the notification fragment is in front, so waitFor keeps
        // asking.
        return AppLauncher.waitFor { root.frontFragments.firstOrNull() as? YLNotificationFragment }
    }

    /** The rows of the list: title, and whether the row's marker is the unread one. */
    private fun rows(main: YLMainActivity, fragment: YLNotificationFragment, count: Int) = AppLauncher.waitFor {
        // Layout runs again on every attempt so the RecyclerView binds its children. The block
        // yields null, and is retried, until childCount equals count, which also keeps a
        // half-filled list from passing.
        AppLauncher.layout(main)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as YLNotificationFragment.YLNotificationViewHolder }
            .map { it.binding }
            .takeIf { it.size == count }
    }

    /**
     * Returns the id of every logged entry in cursor order by decoding each entry column. It gives
     * an empty list when the table has no rows.
     */
    private fun loggedIds() = YLNotificationLog(app).readableDatabase.use { db ->
        db.query("notifications", arrayOf("entry"), null, null, null, null, null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }
                .map { YLGsonUtil.gson().fromJson(it, YLNotificationJSON.Entry::class.java).id }.toList()
        }
    }

    /**
     * A row counts as unread only when the marker's GradientDrawable fill equals the fixed ARGB
     * value 0xFFFF6D00. Any other fill gives false, and a marker without a solid color throws on
     * the !!.
     */
    private fun CellNotificationBinding.isMarkedUnread() =
        (readMarker.drawable as GradientDrawable).color!!.defaultColor == 0xFFFF6D00.toInt()

    @Test
    fun theListShowsTheFeedsNotificationsWithThoseDeliveredHereNewestFirstAndATapMarksOneReadAndOpensIt() {
        // Logged one day ago, so it sorts above the feed's entries and shows as the first of the
        // three rows.
        logDelivered("geofence-1", "You were near the shop", 1)
        val main = AppLauncher.start()
        val fragment = openNotifications(main)

        // Three rows: the logged entry plus the two feed entries.
        val rows = rows(main, fragment, 3)
        // the feed's geofence, beacon and pull entries show only when they were delivered to this device
        assertEquals(listOf("You were near the shop", "Summer sale", "Opening hours in August"), rows.map { it.title.text.toString() })
        assertEquals("The shop opens at 11:00 from August 1.", rows[2].summary.text.toString())
        assertTrue(rows.all { it.isMarkedUnread() })

        // Taps the third row, the one titled "Opening hours in August".
        rows[2].root.performClick()

        // The tap stores a read time under ("push", "notice-1"), so a non-zero value shows the row
        // was marked read before the next screen is checked.
        AppLauncher.waitFor { YLDefaultManager.getInstance(app).getLastNotificationTime("push", "notice-1") != 0L }
        val root = YLRouter.rootOf(main)!!
        AppLauncher.waitFor { root.frontFragments.firstOrNull() as? YLLegalFragment }
        // on top of the list, which back returns to
        assertEquals(2, root.childFragmentManager.backStackEntryCount)
    }

    @Test
    fun loggedNotificationsThatTheFeedNoLongerHasAreForgotten() {
        // withdrawn-1 is not in the feed, so opening the list drops it from the log and it never
        // gets a row.
        logDelivered("withdrawn-1", "A withdrawn message", 1)
        logDelivered("push-1", "Summer sale", 2)
        val main = AppLauncher.start()
        val fragment = openNotifications(main)

        // Two rows, not four: neither logged entry adds a row of its own.
        assertEquals(listOf("Summer sale", "Opening hours in August"), rows(main, fragment, 2).map { it.title.text.toString() })
        // the feed lists the push message itself, so its copy in the log goes too
        assertEquals(emptyList<String>(), loggedIds())
    }

    @Test
    fun readNotificationsShowAsReadWhenTheListIsShownAgain() {
        // Marks push-1 as read just now, before the app starts, so the list already sees it on
        // first load.
        YLDefaultManager.getInstance(app).setLastNotificationTime("push", "push-1", System.currentTimeMillis())
        val main = AppLauncher.start()
        val fragment = openNotifications(main)

        val rows = rows(main, fragment, 2)
        assertEquals(listOf("Summer sale", "Opening hours in August"), rows.map { it.title.text.toString() })
        // The first row, Summer sale, shows the read marker and the second row still shows the
        // unread one.
        assertEquals(listOf(false, true), rows.map { it.isMarkedUnread() })
        // A row marked read still shows its date.
        assertNotEquals("", rows[0].date.text.toString())
    }
}
