/*
 * Fetches the PR detail layout and pairs it with a flag saying whether its signature differs from
 * the previous response's; the first response always counts as updated.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Single
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.fragmented.YLPrJSON

class YLPrDetailRepository(
        private val service: YLService
) {
    private var lastJson: YLPrJSON? = null                   // 更新判定用に前回取得したJSON
    fun reloadData(url: String, queryMap: Map<String, String>): Single<Pair<Boolean, YLPrJSON>> {
        return service.requestPrDetailLayout(url, queryMap)
                .map { json ->
                    val isUpdate = lastJson == null || lastJson?.signature() != json.signature()
                    // Stored on every response, unchanged ones included.
                    lastJson = json
                    Pair(isUpdate, json)
                }
    }
}
