/*
 * Checks YLNotificationLocalDataSource, which merges notifications logged on the device with those
 * of a feed and prunes old logs. log() writes rows straight into the notifications table of
 * YLNotificationLog, storing the entry as Gson JSON and its updated time in ISO 8601. merged()
 * passes feed entries to getMergedEntryList and returns the ids in merged order.
 */
package li.yapp.sdk.repository.fragment

import android.content.ContentValues
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.database.YLNotificationLog
import li.yapp.sdk.model.gson.fragmented.YLNotificationJSON
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLISO8601Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class YLNotificationLocalDataSourceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dataSource = YLNotificationLocalDataSource(app, YLDefaultManager.getInstance(app))

    private fun entry(id: String, daysAgo: Long) = YLNotificationJSON.Entry().apply {
        this.id = id
        // Dates are relative to now, so the 180-day cutoff is tested at its edges on whatever day
        // the test runs.
        updated = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo))
    }

    private fun log(vararg entries: YLNotificationJSON.Entry) = YLNotificationLog(app).writableDatabase.use { db ->
        entries.forEach {
            db.insert("notifications", null, ContentValues().apply {
                put("entry", YLGsonUtil.gson().toJson(it))
                put("updated_at", YLISO8601Date.format(it.updated!!))
            })
        }
    }

    private fun merged(vararg entries: YLNotificationJSON.Entry) =
        dataSource.getMergedEntryList(entries.toList()).blockingGet().map { it.id }

    @Test
    fun loggedNotificationsMissingFromTheFeedAreMergedInNewestFirst() {
        log(entry("pushed", 2), entry("listed", 5))

        // The logged "pushed" is placed between the feed entries by date, and "listed", present in
        // both the log and the feed, appears once.
        assertEquals(listOf("new", "pushed", "listed"), merged(entry("new", 1), entry("listed", 5)))
    }

    @Test
    fun logsOlderThan180DaysAreRemoved() {
        log(entry("old", 181), entry("recent", 179))

        // At 181 days "old" is past the cutoff, while "recent" at 179 days is within it.
        dataSource.removeExpiredNotificationLog().blockingGet()

        // With an empty feed the merge returns only logged entries, that is, the ones that
        // survived the removal.
        assertEquals(listOf("recent"), merged())
    }
}
