/*
 * Turns a coupon-detail feed into a coupon through the coupon manager, doing the work only when
 * the Single is subscribed. The manager builds the coupon from the feed and its updated value, and
 * only then is the coupon looked up by id.
 */
package li.yapp.sdk.repository.fragment

import android.app.Application

import io.reactivex.Single

import li.yapp.sdk.di.core.FunctionDetailScope
import li.yapp.sdk.model.YLCoupon
import li.yapp.sdk.model.YLCouponManager
import li.yapp.sdk.model.gson.fragmented.YLCouponDetailJSON

@FunctionDetailScope
class YLCouponDetailLocalDataSource(
        private val application: Application,
        private val couponManager: YLCouponManager
) {


    fun getCoupon(feed: YLCouponDetailJSON.Feed): Single<YLCoupon> {
        return Single.create { emitter ->
            feed.id?.also { id ->
                feed.updated?.also { updated ->
                    couponManager.buildCoupon(application, feed, updated)
                    emitter.onSuccess(couponManager.getCoupon(id))
                    return@create
                }
            }
            // Reached only when id or updated is null, because the early return above is skipped,
            // so the Single fails instead of emitting.
            emitter.onError(NullPointerException("feed.id または feed.updated が null"))
        }
    }

    companion object {
        private val TAG: String = YLCouponDetailLocalDataSource::class.java.simpleName
    }
}
