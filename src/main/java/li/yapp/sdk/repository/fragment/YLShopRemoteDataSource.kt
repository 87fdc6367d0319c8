/*
 * Fetches shop detail and list layouts through YLService. Each list result is compared by
 * signature with the last list kept in memory. An unchanged list completes the Maybe empty, and
 * only a first or changed list is emitted.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Maybe
import io.reactivex.Single

import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.remote.json.YLShopDetailJSON
import li.yapp.sdk.model.remote.json.YLShopJSON

class YLShopRemoteDataSource(val service : YLService) {

    companion object {
        val TAG = YLShopRemoteDataSource::class.java.simpleName
    }

    /**
     * Shared by every list request on this instance, whatever its url or query map.
     */
    private var cachedJson : YLShopJSON? = null

    fun requestDetailLayout(url: String, queryMap: Map<String, String>): Single<YLShopDetailJSON>  {
        return service.requestShopDetailLayout(url, queryMap)
    }

    fun requestListLayout(url: String, queryMap: Map<String, String>): Maybe<YLShopJSON>  {
        return service.requestShopListLayout(url, queryMap).flatMapMaybe { json ->
            Maybe.create<YLShopJSON> { emitter ->
                if (cachedJson != null) {
                    if (cachedJson!!.signature() != json.signature()) {
                        cachedJson = json
                        emitter.onSuccess(json)
                    } else {
                        emitter.onComplete()
                    }
                } else {
                    cachedJson = json
                    emitter.onSuccess(json)
                }
            }
        }
    }
}
