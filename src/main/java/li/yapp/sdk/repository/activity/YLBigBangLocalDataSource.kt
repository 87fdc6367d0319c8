/*
 * Reads and writes device identifiers through YLDefaultManager, wrapping each access in an Rx
 * source so callers can chain them with remote calls. The application device id is stored per SKU,
 * so both its read and its write first need a non-empty SKU. Federated KARTE ids from the
 * bootstrap response are saved separately.
 */
package li.yapp.sdk.repository.activity

import android.util.Log

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLFederation

internal class YLBigBangLocalDataSource(
    private val defaultManager: YLDefaultManager
) {
    /**
     * Emits exactly one YLBigBangJSON and completes when both the SKU and the stored ADID are
     * non-empty; otherwise it ends with a NullPointerException error and emits nothing.
     */
    fun requestApplicationDeviceId(): Observable<YLBigBangJSON> {
        // ADIDを取得する
        return Observable.create { emitter: ObservableEmitter<YLBigBangJSON> ->
            try {
                val token: String? = defaultManager.sku
                if ((token == null) || (token.isEmpty())) {
                    emitter.onError(NullPointerException("SKUがnullまたは空文字列"))
                    return@create
                }
                // The ADID is looked up with the SKU as key, so a different SKU yields a different
                // stored value.
                val adid: String? = defaultManager.getADID(token)
                if ((adid == null) || (adid.isEmpty())) {
                    emitter.onError(NullPointerException("ADIDがnullまたは空文字列"))
                    return@create
                }
                emitter.onNext(YLBigBangJSON(adid = adid))
                emitter.onComplete()
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }

    fun saveApplicationDeviceId(bigBangJSON: YLBigBangJSON): Completable {
        return Completable.create { emitter: CompletableEmitter ->
            try {
                val token: String? = defaultManager.sku
                if ((token == null) || (token.isEmpty())) {
                    emitter.onError(NullPointerException("SKUがnullまたは空文字列"))
                    return@create
                }
                // Stored under the current SKU, so a later requestApplicationDeviceId with the
                // same SKU reads it back.
                defaultManager.setADID(token, bigBangJSON.adid)
                emitter.onComplete()
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }

    fun saveFederatedIds(bootstrapJson: YLBootstrapJSON): Completable {
        return Completable.create { emitter: CompletableEmitter ->
            try {
                val karteIds = bootstrapJson.federations
                    .filter { it.name == YLFederation.Name.KARTE.value }

                // With no KARTE federation, the stored karteId is left as it was. With two, say
                // ids A then B, an error is logged and A is saved.
                if (karteIds.isNotEmpty()) {
                    if (karteIds.size > 1) {
                        Log.e(TAG, "KARTE IDが複数存在しています")
                    }
                    // 1個目を保存
                    defaultManager.karteId = karteIds[0].id
                }
                emitter.onComplete()
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }


    internal companion object {
        internal val TAG = YLBigBangLocalDataSource::class.java.simpleName
    }
}
