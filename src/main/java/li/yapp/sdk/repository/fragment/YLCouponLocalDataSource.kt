/*
 * Wraps the coupon manager for local coupon storage on the coupon list. It can delete stored
 * coupons by id, read all stored rows and build a display coupon from a list entry. Stored rows
 * are the database YLCoupon type, while getCoupon returns the model YLCoupon.
 */
package li.yapp.sdk.repository.fragment

import android.content.Context

import io.reactivex.Completable
import io.reactivex.Single

import li.yapp.sdk.di.core.FunctionScope
import li.yapp.sdk.model.YLCouponManager
import li.yapp.sdk.model.database.YLCoupon
import li.yapp.sdk.model.gson.fragmented.YLCouponJSON

import java.util.Date

@FunctionScope
class YLCouponLocalDataSource(
        private val context: Context,
        private val couponManager: YLCouponManager
) {

    /**
     * 指定IDのクーポンデータの削除
     */
    fun deletesLocalCouponData(idList: List<String>): Completable {
        return couponManager.deletesLocalData(idList)
    }


    /**
     * ローカルクーポンデータを全て取得
     */
    fun getAllLocalCoupon(): Single<List<YLCoupon>> {
        return couponManager.readAllLocalData()
    }


    /**
     * クーポン情報を取得
     */
    fun getCoupon(entry: YLCouponJSON.Entry, date: Date): Single<li.yapp.sdk.model.YLCoupon> {
        return Single.create { emitter ->
            couponManager.clear()
            val coupon = couponManager.buildCoupon(context, entry, date)
            emitter.onSuccess(coupon)
        }
    }


    companion object {
        private val TAG: String = YLCouponLocalDataSource::class.java.simpleName
    }
}
