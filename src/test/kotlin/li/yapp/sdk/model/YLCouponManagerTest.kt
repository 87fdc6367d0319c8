/*
 * Checks how a coupon becomes a YLCoupon. Use and last-use state come from rows in the Orma
 * YLCoupon table, expiry comes from the entry's category settings judged at the feed's updated
 * time, and favorites come from YLFavoriteLocalDataSource. Each test writes a feed as JSON text,
 * parses it with the app's Gson and reads the coupon through a local data source with blockingGet.
 * setUp builds the database and manager again before every test.
 */
package li.yapp.sdk.model

import android.app.Application
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import li.yapp.sdk.R
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.gson.fragmented.YLCouponDetailJSON
import li.yapp.sdk.model.gson.fragmented.YLCouponJSON
import li.yapp.sdk.repository.fragment.YLCouponDetailLocalDataSource
import li.yapp.sdk.repository.fragment.YLCouponLocalDataSource
import li.yapp.sdk.repository.fragment.YLFavoriteLocalDataSource
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLISO8601Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import li.yapp.sdk.model.database.YLCoupon as YLCouponDatabase

/**
 * The state of a coupon as the coupon screens get it: built from a coupon document, judged at the
 * document's `updated`, with the uses recorded on the device.
 */
@RunWith(RobolectricTestRunner::class)
class YLCouponManagerTest {

    private lateinit var application: Application
    private lateinit var orma: OrmaDatabase
    private lateinit var manager: YLCouponManager

    @Before
    fun setUp() {
        application = RuntimeEnvironment.getApplication()
        // Tests insert their own rows here before reading a coupon.
        orma = OrmaDatabase.builder(application).build()
        manager = YLCouponManager(application)
    }

    @Test
    fun aCouponIsUsedWhenTheDeviceRecordedAUseOfIt() {
        // The third argument is the time of the use. A value of 0 is expected not to count as
        // used, and coupon3 has no row at all.
        orma.insertIntoYLCoupon(YLCouponDatabase("coupon1", time(UPDATED), time("2020-05-10T12:00:00+09:00")))
        orma.insertIntoYLCoupon(YLCouponDatabase("coupon2", time(UPDATED), 0L))

        assertTrue(listCoupon("coupon1").isUsed)
        assertFalse(listCoupon("coupon2").isUsed)
        assertFalse(listCoupon("coupon3").isUsed)
    }

    @Test
    fun theLastUsedDateIsTheLatestRecordedUse() {
        orma.insertIntoYLCoupon(YLCouponDatabase("coupon1", time(UPDATED), time("2020-05-10T12:00:00+09:00")))
        // The rows are inserted out of order, so the latest use must be picked by its value, not
        // by insertion order.
        orma.insertIntoYLCoupon(YLCouponDatabase("coupon1", time(UPDATED), time("2020-05-20T12:00:00+09:00")))
        orma.insertIntoYLCoupon(YLCouponDatabase("coupon1", time(UPDATED), time("2020-05-15T12:00:00+09:00")))

        assertEquals(time("2020-05-20T12:00:00+09:00"), listCoupon("coupon1").lastUsedDate)
    }

    @Test
    fun aRemainCouponShowsTheTimeLeftFromTheDocumentTimeToItsEnd() {
        // With expiration_remain, an end_time makes a REMAIN coupon. From UPDATED, 2020-06-01
        // 12:00, to 2020-06-02 14:00 is 26 hours, which is shown as 1 day left.
        val coupon = listCoupon("coupon1", "end_time" to "2020-06-02T14:00:00+09:00", "expiration_remain" to "1")

        assertEquals(YLCoupon.Type.REMAIN, coupon.type)
        assertEquals(TimeUnit.HOURS.toMillis(26), coupon.remain)
        assertEquals("1 day left", coupon.expiredMessage)
    }

    @Test
    fun theTimeLeftIsInHoursUnderADayAndInMinutesUnderAnHour() {
        // An end at 17:30 leaves 5 h 30 min and shows 5 hours. An end at 12:01:30 leaves 90
        // seconds and shows 2 minutes.
        assertEquals("5 hours left", listCoupon("coupon1", "end_time" to "2020-06-01T17:30:00+09:00", "expiration_remain" to "1").expiredMessage)
        assertEquals("2 minutes left", listCoupon("coupon1", "end_time" to "2020-06-01T12:01:30+09:00", "expiration_remain" to "1").expiredMessage)
    }

    @Test
    fun aCouponWithAnEndShowsItsEndDate() {
        // An end_time without expiration_remain gives a DATE coupon, whose message is the end date
        // in the app's format.
        val coupon = listCoupon("coupon1", "end_time" to "2020-06-30T23:59:00+09:00")

        assertEquals(YLCoupon.Type.DATE, coupon.type)
        assertEquals(endDate("2020-06-30T23:59:00+09:00"), coupon.expiredMessage)
    }

    @Test
    fun anEndedRemainCouponShowsItsEndDate() {
        // This end lies a day before UPDATED, so nothing remains and the message falls back to the
        // end date.
        val coupon = listCoupon("coupon1", "end_time" to "2020-05-31T12:00:00+09:00", "expiration_remain" to "1")

        assertEquals(endDate("2020-05-31T12:00:00+09:00"), coupon.expiredMessage)
    }

    @Test
    fun aCouponWithoutAnEndHasNoExpiry() {
        val coupon = listCoupon("coupon1")

        assertEquals(YLCoupon.Type.NONE, coupon.type)
        assertNull(coupon.expiredMessage)
        assertFalse(coupon.isEnd)
    }

    @Test
    fun aCouponHasEndedFromItsEndTime() {
        // At exactly UPDATED the coupon has ended; one second later it has not.
        assertTrue(listCoupon("coupon1", "end_time" to UPDATED).isEnd)
        assertFalse(listCoupon("coupon1", "end_time" to "2020-06-01T12:00:01+09:00").isEnd)
    }

    @Test
    fun aCouponIsOutOfTermBeforeItsStartTime() {
        // The coupon is out of term while start_time lies after UPDATED, even by one second.
        assertTrue(listCoupon("coupon1", "start_time" to "2020-06-01T12:00:01+09:00").isOutOfTerm)
        assertFalse(listCoupon("coupon1", "start_time" to UPDATED).isOutOfTerm)
    }

    @Test
    fun aCouponIsNotAvailableFromItsCloseTime() {
        // The coupon is unavailable at exactly UPDATED and still available with a close time one
        // second later.
        assertFalse(listCoupon("coupon1", "close_time" to UPDATED).isAvailable())
        assertTrue(listCoupon("coupon1", "close_time" to "2020-06-01T12:00:01+09:00").isAvailable())
    }

    @Test
    fun theDetailGetsTheCouponOfItsFeed() {
        // A detail document carries its settings in the feed's own category, not in an entry.
        val json = """{"feed": {"id": "coupon1", "updated": "$UPDATED", "category": [${settings("end_time" to UPDATED)}],
            "entry": [{"title": "10% off"}]}}"""
        val feed = YLGsonUtil.gson().fromJson(json, YLCouponDetailJSON::class.java).feed

        val coupon = YLCouponDetailLocalDataSource(application, manager).getCoupon(feed).blockingGet()

        assertEquals("coupon1", coupon.id)
        assertTrue(coupon.isEnd)
    }

    @Test
    fun aCouponIsAFavoriteWhenItIsAmongTheFavoritesOnTheDevice() {
        // Saves coupon1 as a favorite; coupon2 is not saved.
        YLFavoriteLocalDataSource(orma).update("coupon1", UPDATED).blockingAwait()

        assertTrue(listCoupon("coupon1").isFavorite().blockingGet())
        assertFalse(listCoupon("coupon2").isFavorite().blockingGet())
    }

    /** The coupon [id] of a coupon list whose entry has the coupon [settings], as the list gets it. */
    private fun listCoupon(id: String, vararg settings: Pair<String, String>): YLCoupon {
        // The feed's updated is UPDATED, the time the entry is judged at. The !! below fails if
        // parsing lost it.
        val json = """{"feed": {"id": "coupons", "updated": "$UPDATED",
            "entry": [{"id": "$id", "title": "10% off", "category": [${settings(*settings)}]}]}}"""
        val feed = YLGsonUtil.gson().fromJson(json, YLCouponJSON::class.java).feed
        return YLCouponLocalDataSource(application, manager).getCoupon(feed.entry[0], feed.updated!!).blockingGet()
    }

    private fun settings(vararg settings: Pair<String, String>): String =
        settings.joinToString(", ") { (key, value) -> """{"_scheme": "http://localhost/#!/coupon?$key", "_term": "$value"}""" }

    /**
     * Milliseconds since the epoch, the unit of the database rows and of remain.
     */
    private fun time(iso8601: String): Long = YLISO8601Date.parse(iso8601).date.time

    /**
     * This SimpleDateFormat uses the default locale and time zone.
     */
    private fun endDate(iso8601: String): String =
        SimpleDateFormat(application.getString(R.string.coupon_expiration_date_format)).format(YLISO8601Date.parse(iso8601).date)

    companion object {
        /** The time of the coupon documents. */
        private const val UPDATED = "2020-06-01T12:00:00+09:00"
    }
}
