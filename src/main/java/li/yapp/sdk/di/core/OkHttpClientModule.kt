/*
 * Builds the app's OkHttpClient and the interceptors and cookie jar it uses. The client can get an
 * on-disk response cache separated per application identifier. It shares cookies with the WebView
 * CookieManager, and each network request gets identification and Accept-Language headers.
 * Requests pass first through AssetCacheInterceptor, which tries the rest of the chain and falls
 * back to files bundled in the APK assets. Inside that, ResponseCacheInterceptor tries the HTTP
 * cache, then a forced network call, and returns a synthetic 500 when both fail. cacheEnabled and
 * lastCacheIdentifier are mutable state on the module instance and decide whether a cache is
 * attached.
 */
package li.yapp.sdk.di.core

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.webkit.CookieManager
import com.facebook.stetho.okhttp3.StethoInterceptor
import dagger.Module
import dagger.Provides
import li.yapp.sdk.R
import li.yapp.sdk.YLDebugLogsActivity
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.YLAdIDManager
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLAppcapsuleUtil
import li.yapp.sdk.util.YLStringUtil
import li.yapp.sdk.util.YLUri
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.Dns
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit

@Module
open class OkHttpClientModule {

    @Provides
    fun provideOkHttpClient(context: Context): OkHttpClient {
        var okHttpClient = OkHttpClient.Builder()
        // The disk cache is attached only while cacheEnabled is true; otherwise the client has no
        // Cache and ResponseCacheInterceptor's cache attempt just reaches the network.
        if (cacheEnabled && context != null) {
            okHttpClient = updateCacheDir(context, okHttpClient)
        }
        okHttpClient.cookieJar(WebviewCookieHandler())
        okHttpClient.addNetworkInterceptor(UserAgentInterceptor(context))
        okHttpClient.addNetworkInterceptor(StethoInterceptor())

        // アセット、レスポンスキャッシュの順でキャッシュ探索する
        okHttpClient.addInterceptor(
            AssetCacheInterceptor(context))
        // Application interceptors run in the order they are added, so AssetCacheInterceptor is
        // outermost and its chain.proceed goes through ResponseCacheInterceptor, then the network
        // interceptors above.
        okHttpClient.addInterceptor(
            ResponseCacheInterceptor(context))
        // Connect and write fail after 3 seconds, while reads get 30 seconds.
        okHttpClient.connectTimeout(3, TimeUnit.SECONDS)
        okHttpClient.writeTimeout(3, TimeUnit.SECONDS)
        okHttpClient.readTimeout(30, TimeUnit.SECONDS)
        return okHttpClient.build()
    }

    /**
     * A null identifier is treated as "". The builder gets a Cache only when the identifier
     * differs from the previous call's identifier and is non-empty. A repeated identifier returns
     * the builder untouched.
     */
    fun updateCacheDir(context: Context?, builder: OkHttpClient.Builder): OkHttpClient.Builder {
        val identifier = YLAPIUtil.getApplicationUniqueIdentifier(context!!) ?: ""

        if (identifier == lastCacheIdentifier) {
            return builder
        }
        // Recorded before the empty check, so an empty identifier is also remembered and a later
        // empty call returns early.
        lastCacheIdentifier = identifier

        var cacheDir: File? = null
        if (context != null && !identifier.isEmpty()) {
            val rootDir = context.cacheDir
            if (rootDir != null) {
                // Gives each identifier its own directory, e.g.
                // cacheDir/request_cache/<identifier>, so cached responses are not shared between
                // identifiers.
                cacheDir = File(File(rootDir, "request_cache"), identifier)
            }
        }

        cacheDir?.let {
            // Maximum cache size is 1024 × 1024 × 50 = 52,428,800 bytes (50 MiB).
            builder.cache(Cache(it, 1024L * 1024 * 50))
        }

        return builder
    }

    /**
     * Identifier from the last updateCacheDir call on this module instance.
     */
    var lastCacheIdentifier: String? = null

    var cacheEnabled = true

    /**
     * Resolves one fixed hostname to a hard-coded address and hands every other hostname to the
     * system resolver.
     */
    var developmentDNS = object : Dns {
        @Throws(UnknownHostException::class)
        override fun lookup(hostname: String): List<InetAddress> {
            if (hostname == "dev.vendor.example") {
                return Collections.singletonList(
                    InetAddress.getByAddress(byteArrayOf(
                        -84,
                        16,
                        1,
                        60))
                )
            }
            return Dns.SYSTEM.lookup(hostname)
        }
    }

    /** リクエストに共通の追加ヘッダを付加する Interceptor など */

    class UserAgentInterceptor(var context: Context?) : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            udid()
            applicationDeviceId()
            userAgent()

            val builder = request.newBuilder()
            // Removing first leaves a single User-Agent header instead of adding a second one.
            builder.removeHeader("User-Agent")
                .addHeader("User-Agent", userAgent())
                .addHeader("X-UDID", udid())

            // The steps below turn the default Locale into a language tag similar to
            // Locale.toLanguageTag. The special case for Norwegian Nynorsk comes first, and legacy
            // codes iw, in and ji are mapped to he, id and yi. A language that is not 2–8 letters
            // becomes "und".
            val locale = Locale.getDefault()
            var language = locale.language
            val region = locale.country
            val variant = locale.variant

            if (language == "no" && region == "NO" && variant == "NY") {
                language = "nn"
            }
            if (language.isEmpty() || !language.matches("\\p{Alpha}{2,8}".toRegex())) {
                language = "und"
            } else if (language == "iw") {
                language = "he"
            } else if (language == "in") {
                language = "id"
            } else if (language == "ji") {
                language = "yi"
            }
            var region2 = region

            // Region is kept only as two letters or three digits, e.g. "JP" or "419"; anything
            // else is dropped.
            if (!region2.matches("\\p{Alpha}{2}|\\p{Digit}{3}".toRegex())) {
                region2 = ""
            }

            // Variant is kept only as 5–8 alphanumerics or a digit followed by three
            // alphanumerics. For no_NO_NY, "NY" is dropped, so the header becomes "nn-NO"; ja_JP
            // gives "ja-JP".
            val variant2 = if (variant.matches("\\p{Alnum}{5,8}|\\p{Digit}\\p{Alnum}{3}".toRegex())) {
                variant
            } else {
                ""
            }

            val languageHeader = StringBuilder(language)
            if (!region2.isEmpty()) {
                languageHeader.append('-')
                languageHeader.append(region2)
            }
            if (!variant2.isEmpty()) {
                languageHeader.append('-')
                languageHeader.append(variant2)
            }

            builder.addHeader("Accept-Language", languageHeader.toString())
            val adid = applicationDeviceId()
            // X-ADID is sent only when the ID is non-empty and the URL does not contain "api/app".
            // TextUtils.isEmpty also returns true for null, so adid is non-null past this check.
            if (!TextUtils.isEmpty(adid) && !request.url.toString().contains("api/app")) {
                builder.addHeader("X-ADID", adid!!)
            }
            val oldUdid = old_udid()
            if (oldUdid != null && !oldUdid.isEmpty()) {
                builder.addHeader("X-UDID-OLD", oldUdid)
            }
            val idfa = adId()
            if (idfa != null && !idfa.isEmpty()) {
                builder.addHeader("X-IDFA", idfa)
            }
            // context must be non-null here and at the next call; a null context throws
            // NullPointerException for every request.
            builder.addHeader("X-API-VERSION", context!!.getString(R.string.api_level))
                .addHeader("X-UDID-VERSION", "3")

            YLAppcapsuleUtil.addAppcapsuleIdToHeader(builder, context!!)
            return chain.proceed(builder.build())
        }

        fun adId(): String? {
            return YLAdIDManager.getInstance().getAndRefreshIfNone(context)
        }

        fun applicationDeviceId(): String? {
            val defaultManager = YLDefaultManager.getInstance(context)
            // The stored ADID is looked up using the manager's current sku.
            return defaultManager.getADID(defaultManager.sku)
        }

        fun udid(): String {
            val defaultManager = YLDefaultManager.getInstance(context)
            return defaultManager.udid
        }

        fun old_udid(): String? {
            val defaultManager = YLDefaultManager.getInstance(context)
            return defaultManager.oldUDID
        }

        fun userAgent(): String {
            return YLAPIUtil.getUserAgent(context!!)
        }
    }

    /** OkHttp3 が内部で保持する CookieJar を永続化する */

    // WebkitとCookieを共有する
    inner class WebviewCookieHandler : CookieJar {
        var cookieManager = CookieManager.getInstance()

        /**
         * getCookie returns a "name=value; name2=value2" string for the URL. Each ";"-separated
         * piece is parsed against the request URL, and pieces Cookie.parse rejects are skipped.
         * For example, "a=1; b=2" yields two cookies.
         */
        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            val urlString = url.toString()

            val cookie = cookieManager.getCookie(urlString)

            if (cookie == null || cookie.isEmpty()) {
                return Collections.emptyList()
            }

            // 末尾の空要素は String.split と同様に捨てる
            val strCookies = cookie.split(";").dropLastWhile { it.isEmpty() }
            val cookies = ArrayList<Cookie?>(strCookies.size)
            for (strCookie in strCookies) {
                Cookie.parse(url, strCookie)?.let { cookies.add(it) }
            }

            // Only non-null results from Cookie.parse were added, so the list holds no nulls.
            @Suppress("UNCHECKED_CAST")
            return cookies as List<Cookie>
        }

        override fun saveFromResponse(url: HttpUrl, list: List<Cookie>) {
            val urlString = url.toString()

            for (cookie in list) {
                // Each cookie is written in its Set-Cookie text form under the response URL; flush
                // then persists the CookieManager store.
                cookieManager.setCookie(urlString, cookie.toString())
            }
            cookieManager.flush()
        }
    }

    /**
     * Serves GET requests in a fixed order. Yappli assets go to the network first; then the HTTP
     * cache is tried, then a forced network call. If all fail, a synthetic 500 is returned so the
     * outer AssetCacheInterceptor moves on to bundled assets. Non-GET requests pass through
     * unchanged.
     */
    class ResponseCacheInterceptor(var context: Context) : Interceptor {

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            var cacheControl: CacheControl? = request.cacheControl

            // GET 以外は無視する
            if (request.method.compareTo("GET") != 0) {
                return chain.proceed(request)
            }

            // SDKアセットは通常どおりネットワークから取得する
            val yLUri = YLUri(context, request.url.toString())
            if (yLUri.isYappliAsset()) {
                val builder = request.newBuilder()
                // FORCE_NETWORK bypasses the cache. A failed response is closed to release its
                // connection before falling through to the cache attempt.
                val newRequest = builder.cacheControl(CacheControl.FORCE_NETWORK).build()
                val networkResponse = chain.proceed(newRequest)
                if (networkResponse.isSuccessful) {
                    return networkResponse
                } else {
                    networkResponse.close()
                }
            }

            // cacheを探す
            try {
                // キャッシュポリシーが未指定なら上書きする
                if (cacheControl!!.toString().isEmpty()) {
                    // max-age=0 lets a cached entry be used only after revalidation, so a stale
                    // entry leads to a conditional network request instead of being served
                    // directly.
                    cacheControl = CacheControl.Builder().maxAge(0, TimeUnit.SECONDS).build()
                }

                val cachedRequest = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build()
                // An IOException from this attempt is swallowed by the catch below, and control
                // goes on to the forced network request.
                val cachedResponse = chain.proceed(cachedRequest)
                if (cachedResponse.isSuccessful) {
                    return cachedResponse
                } else {
                    cachedResponse.close()
                }
            } catch (e: IOException) {
            }

            // networkを探す
            val newRequest = request.newBuilder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build()
            // Exceptions here are not caught and propagate to AssetCacheInterceptor, which catches
            // IOException and falls back to assets.
            val networkResponse = chain.proceed(newRequest)
            if (networkResponse.isSuccessful) {
                return networkResponse
            } else {
                networkResponse.close()
            }
            // Synthetic 500 with an empty body, built without touching the network, marks "nothing
            // usable" for the outer interceptor.
            return Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(500)
                .message("ERROR")
                .body(ResponseBody.Companion.create("application/*".toMediaTypeOrNull(), ""))
                .build()
        }
    }

    /**
     * Tries the real request first, unless the debug setting says to skip it. On failure, it
     * serves a body from APK assets keyed by a hash of the URL, and it synthesizes a 500 when no
     * asset exists.
     */
    class AssetCacheInterceptor(var context: Context) : Interceptor {

        @Throws(IOException::class)
        fun readbyte(inputStream: InputStream): ByteArray {
            val bytes = ByteArrayOutputStream()
            val buf = ByteArray(1024)
            var len: Int
            while (true) {
                len = inputStream.read(buf)
                if (len < 0) {
                    break
                }
                bytes.write(buf, 0, len)
            }
            return bytes.toByteArray()
        }

        fun makeHex(normalized: String?): String? {
            // The hash of the full URL string is the asset file name under request_cache.
            return YLStringUtil.md5Hex(normalized)
        }

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val protocol = Protocol.HTTP_1_1
            val request = chain.request()

            // GET 以外は無視する
            if (request.method.compareTo("GET") != 0) {
                return chain.proceed(request)
            }

            // When the debug setting skips real requests, responses come only from assets.
            if (!YLDebugLogsActivity.RequestCacheManagerFragment.skipRealRequest(context)) {
                try {
                    // A non-successful response is not returned; IOException and
                    // NullPointerException are swallowed, so any failure falls through to the
                    // asset lookup.
                    val response = chain.proceed(request)
                    if (response != null && response.isSuccessful) {
                        return response
                    }
                } catch (e: IOException) {
                } catch (e: NullPointerException) {
                }
            }

            val assetManager = context.assets
            var `is`: InputStream? = null

            // アセット判定用
            val yLUri = YLUri(context, request.url.toString())

            // URLのハッシュ名でアセット内のキャッシュを探す
            val url = request.url.toString()
            val hex = makeHex(url)
            // First lookup: request_cache/<hash of the exact URL>.
            var filePath = File("request_cache", hex).path
            try {
                `is` = assetManager.open(filePath)
            } catch (e: IOException) {
                var url2 = url
                if (url2.startsWith("https://")) {
                    url2 = url2.replaceFirst("https", "http")
                } else if (url2.startsWith("http://")) {
                    url2 = url2.replaceFirst("http", "https")
                }
                val file = File("request_cache", makeHex(url2))
                try {
                    filePath = file.path
                    `is` = assetManager.open(filePath)
                } catch (e1: IOException) {
                    // cache_image 配下のアセットを探す
                    if (yLUri.isYappliAsset()) {
                        // Last lookup for Yappli assets: cache_image/<asset file name>.
                        val filename = yLUri.getYappliAssetFilename()
                        filePath = "cache_image/$filename"
                        try {
                            `is` = assetManager.open(filePath)
                        } catch (e2: IOException) {
                        }
                    }
                }
            }

            if (`is` != null) {
                try {
                    val body = ResponseBody.Companion.create("application/*".toMediaTypeOrNull(), readbyte(`is`))
                    return Response.Builder()
                        .request(request)
                        .protocol(protocol)
                        .code(200)
                        .message("OK")
                        .body(body)
                        .build()
                } catch (e: IOException) {
                    // A read failure is logged and falls through to the synthetic 500 below; the
                    // finally block closes the stream either way.
                    Log.e(LOG_TAG,
                        "[intercept][responseBody] e.message=" + e.message, e)
                } finally {
                    `is`.close()
                }
            }

            // No asset matched or reading failed: synthetic 500 with an empty body.
            return Response.Builder()
                .request(request)
                .protocol(protocol)
                .code(500)
                .message("ERROR")
                .body(ResponseBody.Companion.create("application/*".toMediaTypeOrNull(), ""))
                .build()
        }
    }

    companion object {

        private val LOG_TAG = OkHttpClientModule::class.java.simpleName
    }
}
