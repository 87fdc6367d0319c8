package li.yapp.sdk.model

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import li.yapp.sdk.R
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.gson.fragmented.YLCouponDetailJSON
import li.yapp.sdk.model.gson.fragmented.YLCouponJSON
import li.yapp.sdk.model.database.YLCoupon as YLCouponDatabase

/**
 * Builds the state of the coupons that the coupon screens show ([YLCoupon]) and keeps the last one
 * built of each id until [clear]. Also reads and deletes the uses of coupons recorded on the device
 * (Orma YLCoupon rows), which the main screen moves to the server.
 *
 * A coupon is judged at the time that the caller gives, the `updated` of its feed (the server's
 * time of the document, as its countdown settings are), with the coupon settings of
 * [YLCouponJSON.ParsedCategory]:
 * - term: before `start_time` it is out of term, from `end_time` on it has ended, from `close_time`
 *   on it is not available;
 * - expiry: none without `end_time`; otherwise the end date, or with `expiration_remain` the time
 *   left until it (the end date again once it has ended);
 * - used: when the device recorded a use of it (a row with a lastUsedDate) or the server did (the
 *   coupon's `action_use_time`); the latest of these is its last used date. A use goes to the server
 *   and is recorded there only, so no row is written here; the server's uses come in the coupon's
 *   `used` and `action_use_time` settings.
 */
class YLCouponManager @Inject constructor(private val context: Context) {

    private val coupons = HashMap<String, YLCoupon>()

    private val orma: OrmaDatabase by lazy { OrmaDatabase.builder(context).build() }

    /**
     * The state of a coupon of the coupon list at [date].
     */
    fun buildCoupon(context: Context, entry: YLCouponJSON.Entry, date: Date): YLCoupon =
        build(context, entry.id, entry.getParsedCategory(context), date)

    /**
     * The state of the coupon of a coupon detail at [date].
     */
    fun buildCoupon(context: Context, feed: YLCouponDetailJSON.Feed, date: Date): YLCoupon =
        build(context, feed.id, feed.getParsedCategory(context), date)

    /**
     * The coupon last built with [id].
     *
     * @throws NoSuchElementException when none was built since the last [clear]
     */
    @Synchronized
    fun getCoupon(id: String): YLCoupon =
        coupons[id] ?: throw NoSuchElementException("No coupon built with the id $id")

    /**
     * Forgets the coupons built.
     */
    @Synchronized
    fun clear() {
        coupons.clear()
    }

    /**
     * Deletes the recorded uses of the coupons [idList] on subscription.
     */
    fun deletesLocalData(idList: List<String>): Completable =
        Completable.fromAction {
            orma.deleteFromYLCoupon().couponIdIn(idList).execute()
        }

    /**
     * Every recorded use on the device, read on subscription.
     */
    fun readAllLocalData(): Single<List<YLCouponDatabase>> =
        Single.fromCallable { orma.selectFromYLCoupon().toList() }

    private fun build(context: Context, id: String, category: YLCouponJSON.ParsedCategory, date: Date): YLCoupon {
        val time = date.time
        val recordedUse = orma.selectFromYLCoupon().couponIdEq(id).toList()
            .maxOfOrNull { it.lastUsedDate } ?: 0L
        val lastUsedDate = maxOf(recordedUse, category.action_use_time?.date?.time ?: 0L)
        val endTime = category.end_time?.date?.time
        val remain = if (endTime != null) endTime - time else 0L
        val type = when {
            endTime == null -> YLCoupon.Type.NONE
            category.expiration_remain -> YLCoupon.Type.REMAIN
            else -> YLCoupon.Type.DATE
        }
        val expiredMessage = when {
            endTime == null -> null
            type == YLCoupon.Type.REMAIN && remain > 0 -> remainMessage(context, remain)
            else -> SimpleDateFormat(context.getString(R.string.coupon_expiration_date_format)).format(Date(endTime))
        }
        val coupon = YLCoupon(
            context,
            id,
            type,
            remain,
            lastUsedDate > 0,
            lastUsedDate,
            category.close_time?.date?.let { time < it.time } ?: true,
            endTime != null && time >= endTime,
            category.start_time?.date?.let { time < it.time } ?: false,
            expiredMessage
        )
        synchronized(this) {
            coupons[id] = coupon
        }
        return coupon
    }

    /**
     * Whole days left, else whole hours, else minutes (rounded up).
     */
    private fun remainMessage(context: Context, remain: Long): String {
        val resources = context.resources
        val days = remain / TimeUnit.DAYS.toMillis(1)
        val hours = remain / TimeUnit.HOURS.toMillis(1)
        return when {
            days > 0 -> resources.getQuantityString(R.plurals.coupon_expiration_remain_days, days.toInt(), days)
            hours > 0 -> resources.getQuantityString(R.plurals.coupon_expiration_remain_hours, hours.toInt(), hours)
            else -> {
                val minutes = (remain + TimeUnit.MINUTES.toMillis(1) - 1) / TimeUnit.MINUTES.toMillis(1)
                resources.getQuantityString(R.plurals.coupon_expiration_remain_minutes, minutes.toInt(), minutes)
            }
        }
    }
}
