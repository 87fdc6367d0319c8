/*
 * Fetches Music layout JSON from a layout URL through YLService, passing the query map as request
 * parameters and emitting the parsed YLMusicJSON in a Single.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Single
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.remote.json.YLMusicJSON

class YLMusicRemoteDataSource(private val service: YLService) {

    /**
     * レイアウトよりMusicデータ取得
     * @param url, LayoutのURL
     * @param queryMap, BEへのrequestParams
     */
    fun requestLayout(url: String, queryMap: Map<String, String>): Single<YLMusicJSON> {
        // The URL and query map are passed to the service unchanged.
        return service.requestMusicLayout(url, queryMap)
    }

    companion object {
        private val TAG: String = YLMusicRemoteDataSource::class.java.simpleName
    }
}
