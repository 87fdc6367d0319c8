/*
 * Finds where a redirect leads by sending the request through YLService and returning the location
 * header of a 302 response as a Single. Any other outcome ends the Single with an error.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Single
import java.net.HttpURLConnection

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import li.yapp.sdk.model.api.YLService

class YLRedirectRepository(private val service: YLService) {

    companion object {
        val TAG = YLRedirectRepository::class.java.simpleName
    }

    fun reloadData(url: String, queryMap: Map<String, String>): Single<String> {
        return Single.create<String> { emitter ->
            val call = service.requestRedirectLocation(url, queryMap)
            call.enqueue(object : Callback<Void> {
                override fun onFailure(cal: Call<Void>?, t: Throwable?) {
                    t?.let { emitter.onError(t) }
                }

                override fun onResponse(call: Call<Void>?, response: Response<Void>?) {
                    response?.let {
                        // Only a 302 counts: a 301, 303, 307 or any other code falls through to
                        // the error below, as does a 302 without a location header.
                        if (response.raw().code == HttpURLConnection.HTTP_MOVED_TEMP) {
                            response.raw().headers.get("location")?.let {
                                emitter.onSuccess(it)
                                // Leaves onResponse so the error below is not also emitted after
                                // success.
                                return
                            }
                        }
                    }
                    emitter.onError(Throwable("failed to get redirect location"))
                }
            })
        }
    }
}
