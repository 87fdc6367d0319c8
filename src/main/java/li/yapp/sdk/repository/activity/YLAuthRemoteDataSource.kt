/*
 * Fetches authentication content through YLService and keeps the latest response in memory before
 * passing it on as a Maybe.
 */
package li.yapp.sdk.repository.activity

import io.reactivex.Maybe
import io.reactivex.MaybeEmitter

import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.remote.json.YLAuthJSON

internal class YLAuthRemoteDataSource(
    private val service: YLService
) {
    /**
     * Holds the latest successful response; it is replaced on each call that yields a value.
     */
    private var authJson: YLAuthJSON? = null

    fun requestContent(queryMap: Map<String, String>): Maybe<YLAuthJSON> {
        // flatMap runs only when the service emits a value, so an empty or failed request leaves
        // authJson unchanged and passes on as is.
        return service.requestAuthContents(queryMap).flatMap { json ->
            Maybe.create<YLAuthJSON> { emitter: MaybeEmitter<YLAuthJSON> ->
                if (authJson != null) {
                    authJson = json
                    emitter.onSuccess(json)
                } else {
                    authJson = json
                    emitter.onSuccess(json)
                }
            }
        }
    }


    internal companion object {
        internal val TAG = YLAuthRemoteDataSource::class.simpleName
    }
}
