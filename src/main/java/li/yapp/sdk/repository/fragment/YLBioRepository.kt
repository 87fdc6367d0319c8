/*
 * Passes bio reload requests straight to the remote source, where the signature comparison decides
 * whether a feed is emitted or the Maybe completes empty.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Maybe

import li.yapp.sdk.model.gson.fragmented.YLBioJSON

/**
 * bioフラグメントに関する処理を行うRepository
 */
class YLBioRepository(
        private val remoteDataSource: YLBioRemoteDataSource,
        localDataSource: YLBioLocalDataSource
) {

    /**
     * Bio情報を再読み込みする
     */
    fun reloadData(url: String, queryMap: Map<String, String>, forceReload: Boolean): Maybe<YLBioJSON.Feed?> {
        // When forceReload is true, the remote source skips its signature check and always emits.
        return remoteDataSource.requestLayout(url, queryMap, forceReload)
    }


    companion object {
        private val TAG: String = YLBioRepository::class.java.simpleName
    }
}
