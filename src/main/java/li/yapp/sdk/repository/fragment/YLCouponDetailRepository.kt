/*
 * Gives the coupon detail screen one entry point and delegates each call to a single source.
 * Building the coupon goes to the local source, while loading the layout and marking a coupon used
 * go to the remote source. Nothing is cached or combined here.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Completable
import io.reactivex.Single

import li.yapp.sdk.di.core.FunctionDetailScope
import li.yapp.sdk.model.YLCoupon
import li.yapp.sdk.model.gson.fragmented.YLCouponDetailJSON

@FunctionDetailScope
class YLCouponDetailRepository(
        private val remoteDataSource: YLCouponDetailRemoteDataSource,
        private val localDataSource: YLCouponDetailLocalDataSource
) {

    fun getCoupon(feed: YLCouponDetailJSON.Feed): Single<YLCoupon> {
        return localDataSource.getCoupon(feed)
    }


    fun reloadData(url: String, queryMap: Map<String, String>): Single<YLCouponDetailJSON> {
        return remoteDataSource.requestLayout(url, queryMap)
    }


    fun useCoupon(couponId: String): Completable {
        return remoteDataSource.useCoupon(couponId)
    }


    companion object {
        private val TAG: String = YLCouponDetailRepository::class.java.simpleName
    }
}
