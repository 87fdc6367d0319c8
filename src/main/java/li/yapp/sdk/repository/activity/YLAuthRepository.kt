/*
 * Thin repository layer that delegates authentication reloads to YLAuthRemoteDataSource.
 */
package li.yapp.sdk.repository.activity

import io.reactivex.Maybe

import li.yapp.sdk.model.remote.json.YLAuthJSON

internal class YLAuthRepository(private val remoteDataSource: YLAuthRemoteDataSource) {

    /**
     * 認証データをリモートから取得し直す
     * @param queryMap リクエストのクエリ
     */
    fun reloadData(queryMap: Map<String, String>): Maybe<YLAuthJSON> {
        // Returns the data source's Maybe unchanged, so error handling and storing of the response
        // stay in the data source.
        return remoteDataSource.requestContent(queryMap)
    }

    internal companion object {
        internal val TAG = YLAuthRepository::class.simpleName
    }
}
