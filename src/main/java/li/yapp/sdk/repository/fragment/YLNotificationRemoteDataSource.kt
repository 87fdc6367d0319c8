/*
 * Fetches the notification layout through the service and emits only its feed part, dropping the
 * outer JSON wrapper.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Single
import io.reactivex.functions.Function
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.gson.fragmented.YLNotificationJSON

class YLNotificationRemoteDataSource(
        private val service: YLService
) {
    /**
     * Errors from the service call pass through map unchanged to the subscriber.
     */
    fun requestLayout(url: String, queryMap: Map<String, String>): Single<YLNotificationJSON.Feed> =
            service.requestNotificationLayout(url, queryMap)
                    .map(Function { json ->
                        json.feed
                    })

    companion object {
        val className: String = YLNotificationRemoteDataSource::class.java.simpleName
    }
}
