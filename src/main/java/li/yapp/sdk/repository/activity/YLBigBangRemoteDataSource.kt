/*
 * Wraps the YLService calls for the startup sequence: getting the application device id, the
 * bootstrap data and the tab bar. Only the device id request adds behaviour, retrying with a UUID
 * header when the server answers with a conflict.
 */
package li.yapp.sdk.repository.activity

import io.reactivex.Observable
import io.reactivex.Single

import java.net.HttpURLConnection

import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

import retrofit2.HttpException

internal class YLBigBangRemoteDataSource(
    private val service: YLService,
    private val defaultManager: YLDefaultManager
) {
    fun requestApplicationDeviceId(headerMap: Map<String, String>): Observable<YLBigBangJSON> {
        // ADIDを取得する
        return service.requestBigBang(headerMap)
            .onErrorResumeNext { e: Throwable ->
                if (e is HttpException) {
                    // On HTTP 409 the request is repeated with an X-UUID header taken from
                    // getUUID(true); any other status or non-HTTP error is passed on unchanged.
                    when (e.code()) {
                        HttpURLConnection.HTTP_CONFLICT -> {
                            // UUIDをセットしてAPIを呼び出し直す
                            val reMap = headerMap.toMutableMap().apply {
                                val uuid = defaultManager.getUUID(true)
                                put("X-UUID", uuid)
                            }
                            // The retry goes through this same method, so its response gets the
                            // same 409 handling.
                            return@onErrorResumeNext requestApplicationDeviceId(reMap)
                        }
                        else -> {
                            return@onErrorResumeNext Observable.error<YLBigBangJSON>(e)
                        }
                    }
                } else {
                    return@onErrorResumeNext Observable.error<YLBigBangJSON>(e)
                }
            }
    }


    fun requestBootstrap(headerMap: Map<String, String>): Observable<YLBootstrapJSON> {
        // Passed through without error handling.
        return service.requestBootstrap(headerMap)
    }


    fun requestTabBar(queryMap: MutableMap<String, String>): Single<YLTabbarJSON> {
        return service.requestTabBar(queryMap)
    }


    internal companion object {
        internal val TAG = YLBigBangRemoteDataSource::class.java.simpleName
    }
}
