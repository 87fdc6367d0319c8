/*
 * Wraps YLService calls for loading the coupon layout, sending coupon share data and using a
 * coupon as RxJava streams, and turns unsuccessful responses into stream errors. The layout
 * request passes straight through. Share and use inspect only the response's success flag, not its
 * body. The class holds no state beyond the injected service.
 */
package li.yapp.sdk.repository.fragment

import android.util.Log
import io.reactivex.Completable
import io.reactivex.Single
import li.yapp.sdk.di.core.FunctionScope
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.data.YLCouponMigrateRequest
import li.yapp.sdk.model.gson.fragmented.YLCouponJSON

@FunctionScope
class YLCouponRemoteDataSource constructor(
    private val service: YLService
) {
    companion object {
        @JvmField
        val TAG = YLCouponRemoteDataSource::class.java.simpleName
    }

    /**
     * クーポン情報を取得する
     */
    fun requestLayout(url: String, queryMap: Map<String, String>): Single<YLCouponJSON>{
        return service.requestCouponLayout(url, queryMap)
    }

    /**
     * サーバにクーポンシェアデータを送信する
     */
    fun shareCouponData(requestArray: List<YLCouponMigrateRequest>): Single<List<String>> {
        return service.requestMigrateCouponUsage(requestArray)
                .map{
                    // On success the response body is ignored and the result is built from the
                    // caller's own list, one urn per request in input order with duplicates kept,
                    // so two requests give two urns.
                    if(! it.isSuccessful) throw Exception(it.message())
                    else{
                        requestArray.map { YLCouponMigrateRequest -> YLCouponMigrateRequest.urn }
                    }
                }
    }

    fun useCoupon(couponId : String) :Completable{
        // flatMapCompletable lets a non-successful response end as onError instead of a completed
        // use.
        return service.useCoupon(couponId).flatMapCompletable{
            Completable.create { emitter ->
                when{
                    it.isSuccessful->{
                        emitter.onComplete()
                    }
                    else->{
                        // The error body is read here only to log it.
                        Log.e(TAG, "[useCoupon][error] response.errorBody.string=${it.errorBody()?.string()}")
                        // A null message becomes an empty error message.
                        emitter.onError(Exception(it.message() ?: ""))
                    }
                }
            }
        }
    }
}
