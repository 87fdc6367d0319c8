/*
 * Returns the app's device id, preferring a locally stored one and asking the server only when
 * none is stored, and saves whichever id is emitted. It also fetches bootstrap data, stores its
 * federated ids and then reports the user to analytics. Tab bar requests pass straight to the
 * remote source.
 */
package li.yapp.sdk.repository.activity

import android.app.Application
import android.util.Log

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import li.yapp.sdk.analytics.YLAnalytics
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON

internal class YLBigBangRepository(
    private val application: Application,
    private val localDataSource: YLBigBangLocalDataSource,
    private val remoteDataSource: YLBigBangRemoteDataSource
) {
    companion object {
        val TAG: String = YLBigBangRepository::class.java.simpleName
    }
    /**
     * The save runs as a separate fire-and-forget subscription for each emitted value, including
     * an id that was just read from local storage. A failed save is only logged and never reaches
     * the caller's stream, so the id is still emitted.
     */
    fun requestApplicationDeviceId(headerMap: Map<String, String>): Observable<YLBigBangJSON> {
        return localDataSource
            .requestApplicationDeviceId()
            // a failed local lookup is treated as "no id stored"
            .onErrorReturn { error -> YLBigBangJSON("") }
            .flatMap { bigBangJson: YLBigBangJSON ->
                // ask the server only when no id is stored locally
                if (bigBangJson.adid.isEmpty()) {
                    remoteDataSource.requestApplicationDeviceId(headerMap)
                } else {
                    Observable.just(bigBangJson)
                }
            }
            .doOnNext { bigBangJson ->
                if (bigBangJson != null) {
                    localDataSource
                        .saveApplicationDeviceId(bigBangJson)
                        .subscribe(
                            { },
                            { error ->
                                Log.e(TAG, "[requestApplicationDeviceId][local][saveApplicationDeviceId][error] error.message=${error.message}", error)
                            }
                        )
                }
            }
    }
    /**
     * The Completable finishes only after saveFederatedIds completes. A failed request or a failed
     * save ends with an error and skips the analytics call.
     */
    fun requestBootstrap(headerMap: Map<String, String>): Completable {
        return remoteDataSource
            .requestBootstrap(headerMap)
            .flatMapCompletable { bootstrapJson: YLBootstrapJSON ->
                localDataSource.saveFederatedIds(bootstrapJson)
            }
            .doOnComplete {
                // This runs only on successful completion, so the user is reported after the
                // federated ids are stored.
                YLAnalytics.sendUser(application)
            }
    }
    fun requestTabBar(queryMap: MutableMap<String, String>): Single<YLTabbarJSON> {
        return remoteDataSource.requestTabBar(queryMap)
    }
}
