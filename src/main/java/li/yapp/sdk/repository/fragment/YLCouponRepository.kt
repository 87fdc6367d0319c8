/*
 * Facade that hands coupon reads and deletes to the local source and layout reload, share and use
 * to the remote source, adding no logic of its own. It keeps no state, so every call's result and
 * errors come unchanged from the data source it delegates to.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date
import li.yapp.sdk.di.core.FunctionScope
import li.yapp.sdk.model.YLCoupon
import li.yapp.sdk.model.data.YLCouponMigrateRequest
import li.yapp.sdk.model.database.YLCoupon as YLCouponDatabase
import li.yapp.sdk.model.gson.fragmented.YLCouponJSON

@FunctionScope
class YLCouponRepository constructor(
        private val remoteDataSource: YLCouponRemoteDataSource,
        private val localDataSource: YLCouponLocalDataSource
    )
{
    companion object {
        @JvmField
        val TAG = YLCouponRepository::class.java.simpleName
    }

    fun getCoupon(entry: YLCouponJSON.Entry,date : Date): Single<YLCoupon> {
        return localDataSource.getCoupon(entry, date)
    }

    /**
     * Returns the database model (imported under the YLCouponDatabase alias), not the YLCoupon
     * domain model that getCoupon returns.
     */
    fun getAllLocalCoupon(): Single<List<YLCouponDatabase>>{
        return localDataSource.getAllLocalCoupon()
    }

    fun deletesCouponData(idList:List<String>) : Completable{
        return localDataSource.deletesLocalCouponData(idList)
    }

    /**
     * 再読み込みする
     */
    fun reloadData(url: String, queryMap: Map<String, String>): Single<YLCouponJSON> {
        return remoteDataSource.requestLayout(url, queryMap)
    }

    /**
     * On success the list holds the urn of each request sent; a failed response arrives as an
     * error instead.
     */
    fun shareCouponData(requestArray: List<YLCouponMigrateRequest>): Single<List<String>>{
        return remoteDataSource.shareCouponData(requestArray)
    }

    fun useCoupon(couponId : String) : Completable{
        return remoteDataSource.useCoupon(couponId)
    }

}
