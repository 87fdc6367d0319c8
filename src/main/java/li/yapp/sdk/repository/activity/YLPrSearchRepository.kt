/*
 * Hands a PR search URL to the service and returns its Single unchanged, with no caching or
 * mapping of its own.
 */
package li.yapp.sdk.repository.activity

import io.reactivex.Single

import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.remote.json.YLPrSearchResultJSON

class YLPrSearchRepository(private val service: YLService) {

    companion object {
        val TAG: String = YLPrSearchRepository::class.java.simpleName
    }

    fun reloadData(url: String): Single<YLPrSearchResultJSON> {
        return service.requestPRSearchResult(url)
    }
}
