/*
 * Passes shop detail and list requests through to the remote data source unchanged. A list reload
 * may complete empty when the layout matches the last one.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Maybe
import io.reactivex.Single

import li.yapp.sdk.model.remote.json.YLShopDetailJSON
import li.yapp.sdk.model.remote.json.YLShopJSON

class YLShopRepository(val remoteDataSource : YLShopRemoteDataSource) {

    fun reloadDetailData(requestUrl: String, queryMap: Map<String, String>): Single<YLShopDetailJSON> {
        return remoteDataSource.requestDetailLayout(requestUrl, queryMap)
    }

    fun reloadListData(requestUrl: String, queryMap: Map<String, String>): Maybe<YLShopJSON> {
        return remoteDataSource.requestListLayout(requestUrl, queryMap)
    }
}
