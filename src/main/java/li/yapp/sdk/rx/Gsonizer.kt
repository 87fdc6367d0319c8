package li.yapp.sdk.rx

import io.reactivex.functions.Function
import li.yapp.sdk.util.YLGsonUtil
import okhttp3.Response
import java.io.IOException

/**
 * Parses a successful response's JSON body into [T]. A response that is not successful, or whose
 * body is empty, is an [IOException]. The response is closed either way.
 */
class Gsonizer<T>(private val clazz: Class<T>) : Function<Response, T> {

    @Throws(IOException::class)
    override fun apply(response: Response): T {
        response.use {
            if (!it.isSuccessful) {
                throw IOException("HTTP ${it.code} ${it.message}: ${it.request.url}")
            }
            val body = it.body?.string() ?: ""
            return gson.fromJson(body, clazz)
                ?: throw IOException("Empty response body: ${it.request.url}")
        }
    }

    companion object {
        private val gson = YLGsonUtil.gson()
    }
}
