/*
 * Fetches the bio layout through the service and emits its feed only when something has changed,
 * keeping the last response in memory on this instance. The first response and any forced reload
 * always emit. Otherwise the signatures of the stored and new responses are compared, and a match
 * completes without a value.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Maybe

import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.fragmented.YLBioJSON

class YLBioRemoteDataSource(private val service: YLService) {

    /**
     * Last response received, null until the first request, and replaced each time a feed is
     * emitted.
     */
    private var cachedBio: YLBioJSON? = null


    /**
     * Bio情報を読み込む。
     * 更新があればFeedを返し、更新がなければ値を返さずに完了する
     */
    fun requestLayout(url: String, queryMap: Map<String, String>, forceReload: Boolean): Maybe<YLBioJSON.Feed?> {
        return service.requestBioLayout(url, queryMap).flatMap { json ->
            Maybe.create<YLBioJSON.Feed?> { emitter ->
                cachedBio?.also { cached ->

                    if (forceReload) {
                        cachedBio = json
                        emitter.onSuccess(json.feed)

                    } else if (cached.signature() != json.signature()) {
                        cachedBio = json
                        emitter.onSuccess(json.feed)

                    } else {
                        // Same signature without force: completing empty tells callers to keep
                        // their current content.
                        emitter.onComplete()
                    }

                } ?: run {
                    cachedBio = json
                    emitter.onSuccess(json.feed)
                }
            }
        }
    }

    companion object {
        private val TAG: String = YLBioRemoteDataSource::class.java.simpleName
    }
}
