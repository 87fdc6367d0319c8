package li.yapp.sdk.rx.request

import android.content.Context
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.util.YLNetworkUtil
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs requests on the app's client, whose interceptors look for a response in the HTTP cache,
 * on the network and in the bundled request cache (assets).
 */
class RequestCacheObservable(private val client: OkHttpClient) {

    /**
     * Emits the response to the request, of any status, on the io scheduler and completes; a
     * failed call is an error. Disposing before the response cancels the call. While the device
     * is offline a GET that names no cache policy of its own asks for the HTTP cache's copy
     * ([CacheControl.FORCE_CACHE]); without one the interceptors go on to the network and the
     * bundled responses as usual. The receiver closes the response.
     */
    fun create(context: Context?, builder: Request.Builder): Observable<Response> {
        return Observable.create<Response> { emitter ->
            var request = builder.build()
            if (context != null && request.method == "GET" &&
                request.cacheControl.toString().isEmpty() && !YLNetworkUtil.isOnline(context)) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
            }
            val call = client.newCall(request)
            // Only a call still waiting for its response is cancelled: the receiver reads the
            // body after the emitter has completed.
            val responded = AtomicBoolean(false)
            emitter.setCancellable {
                if (!responded.get()) {
                    call.cancel()
                }
            }
            try {
                val response = call.execute()
                responded.set(true)
                if (emitter.isDisposed) {
                    response.close()
                } else {
                    emitter.onNext(response)
                    emitter.onComplete()
                }
            } catch (e: IOException) {
                emitter.tryOnError(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * The responses kept in the client's HTTP cache, one per cached URL, on the io scheduler; none when the client
     * has no cache. Each is the cache's own answer to a GET of its URL (504 when the entry can't answer it): no
     * request goes to the network or to the bundled responses. The receiver closes them.
     */
    fun cachedResponses(): Observable<Response> {
        return Observable.defer {
            val cache = client.cache ?: return@defer Observable.empty<Response>()
            val cacheOnly = client.newBuilder().apply {
                interceptors().clear()
                networkInterceptors().clear()
            }.build()
            val urls = ArrayList<String>()
            cache.urls().forEach { urls.add(it) }
            Observable.fromIterable(urls).map { url ->
                cacheOnly.newCall(Request.Builder().url(url).cacheControl(CacheControl.FORCE_CACHE).build()).execute()
            }
        }.subscribeOn(Schedulers.io())
    }
}
