/*
 * Fetches the book layout for a URL and query map from the service as a Single, with no caching or
 * transformation.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Single

import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.fragmented.YLBookJSON

class YLBookRepository(private val service: YLService) {


    fun reloadData(url: String, queryMap: Map<String, String>): Single<YLBookJSON> {
        return service.requestBookLayout(url, queryMap)
    }

    companion object {
        private val TAG: String = YLBookRepository::class.java.simpleName
    }
}
