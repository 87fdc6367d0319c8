/*
 * Fetches augmented-image contents and emits the feed only when the response's signature differs
 * from the last response kept by this instance. An unchanged response completes empty. The cache
 * belongs to the instance, so deduplication works only across calls on the same object.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Maybe

import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.remote.json.YLARCoreAugmentedImageJSON

class YLARCoreAugmentedImageRemoteDataSource constructor(private var service: YLService) {
    companion object {
        val TAG: String = YLARCoreAugmentedImageRemoteDataSource::class.java.simpleName
    }
    /**
     * Holds the last emitted response. It is null until the first successful request, so the first
     * response always emits.
     */
    private var cachedJson: YLARCoreAugmentedImageJSON? = null

    fun requestContents(url: String, queryMap: Map<String, String>): Maybe<YLARCoreAugmentedImageJSON.Feed> {
        return service.requestARCoreAugmentedImageContents(url, queryMap)
            .flatMapMaybe { json ->
                // emits the feed only when it differs from the cached one
                Maybe.create<YLARCoreAugmentedImageJSON.Feed> { emitter ->
                    if (cachedJson == null) {
                        cachedJson = json
                        emitter.onSuccess(json.feed)
                    } else if (cachedJson!!.signature() != json.signature()) {
                        cachedJson = json
                        emitter.onSuccess(json.feed)
                    }  else {
                        emitter.onComplete()
                    }
                }
            }
    }
}
