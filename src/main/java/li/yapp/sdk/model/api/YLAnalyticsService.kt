package li.yapp.sdk.model.api

import io.reactivex.Single
import li.yapp.sdk.model.data.YLAnalyticsRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The API that receives the app's own analytics. Paths are relative to the endpoint of YLAPIUtil.
 */
interface YLAnalyticsService {

    /** Sends recorded events; a successful response means the server has them all. */
    @POST("api/analytics")
    fun sendEvents(@Body request: YLAnalyticsRequest): Single<Response<Void>>
}
