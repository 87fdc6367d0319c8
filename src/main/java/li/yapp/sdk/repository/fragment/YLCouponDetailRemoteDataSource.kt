/*
 * Handles network access for the coupon detail screen by fetching its layout and marking a coupon
 * used. useCoupon maps the HTTP response to a Completable. It completes when the status is
 * successful, meaning 2xx. Otherwise it logs the error body and fails.
 */
package li.yapp.sdk.repository.fragment

import android.util.Log

import io.reactivex.Completable
import io.reactivex.Single

import li.yapp.sdk.di.core.FunctionDetailScope
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.fragmented.YLCouponDetailJSON

@FunctionDetailScope
class YLCouponDetailRemoteDataSource(private val service: YLService) {


    fun requestLayout(url: String, queryMap: Map<String, String>): Single<YLCouponDetailJSON> {
        return service.requestCouponDetailLayout(url, queryMap)
    }


    /**
     * クーポンを使用する
     */
    fun useCoupon(couponId: String): Completable {
        return service.useCoupon(couponId)
                .flatMapCompletable { response ->
                    Completable.create { emitter ->
                        if (response.isSuccessful) {
                            emitter.onComplete()

                        } else {
                            // Reading the error body consumes its stream, so it cannot be read
                            // again after this log line.
                            Log.e(TAG, "[useCoupon][error] response.errorBody.string=${response.errorBody()?.string()}")
                            // The raw HTTP status message becomes the error text, falling back to
                            // an empty string.
                            emitter.onError(Exception(response.raw().message ?: ""))
                        }
                    }
                }
    }


    companion object {
        private val TAG: String = YLCouponDetailRemoteDataSource::class.java.simpleName
    }
}
