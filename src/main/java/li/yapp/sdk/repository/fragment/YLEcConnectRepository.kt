/*
 * Builds EC connect API URLs for one tab and keeps the appearance and query-parameter responses in
 * memory for the life of the instance. Scheme and host come from the given uri, falling back to
 * the app endpoint, and the port is added only when the uri sets one. Appearance and query
 * parameters are fetched once and then served from the cache, while product detail is fetched
 * every time and product search uses the caller's URL as given.
 */
package li.yapp.sdk.repository.fragment

import android.app.Application
import android.net.Uri
import io.reactivex.Single
import li.yapp.sdk.features.ecconnect.domain.entity.AppearanceResponse
import li.yapp.sdk.features.ecconnect.domain.entity.ProductListResponse
import li.yapp.sdk.features.ecconnect.domain.entity.ProductResponse
import li.yapp.sdk.features.ecconnect.domain.entity.QueryParamsResponse
import li.yapp.sdk.util.YLAPIUtil
import okhttp3.HttpUrl

/**
 * データのキャッシュ周りを調整する
 */
class YLEcConnectRepository constructor(
    application: Application,
    uri: Uri,
    val tabbarId: String,
    private val remoteDataSource: YLEcConnectRemoteDataSource
) {
    companion object {
        @JvmField
        val TAG = YLEcConnectRepository::class.java.simpleName

        const val REQUEST_PRODUCT_PATH = "product"
    }

    /**
     * Each cache is filled only after a successful fetch, so an error leaves it null and the next
     * call retries. Two calls made before the first fetch completes both go to the network.
     */
    private var appearanceCache: AppearanceResponse? = null
    private var queryParamsCache: QueryParamsResponse? = null

    private val endpoint = YLAPIUtil.endpoint(application)

    private val scheme: String = uri.scheme ?: endpoint.scheme

    private val host: String = uri.host ?: endpoint.host

    /**
     * Uri returns -1 when it has no port, and the builders skip the port in that case, so the
     * scheme's default port is used.
     */
    private val port: Int = uri.port

    fun findAppearance(): Single<AppearanceResponse> {
        // The cache is checked when the method is called, not on subscription, so a Single
        // obtained before the cache was filled still makes a request.
        return if (appearanceCache == null) {
            val url = HttpUrl.Builder().run {
                scheme(scheme)
                host(host)
                addPathSegments("api/v1.1/tab/ecconnect")
                addPathSegment(tabbarId)
                addPathSegment("appearance")
                if(port!= -1) port(port)
                build()
            }.toString()
            // The cache is written as a side effect of a successful response.
            remoteDataSource.requestAppearance(url).map {
                appearanceCache = it
                it
            }
        } else {
            // Nothing in this class clears the cache, so the value read here at subscription is
            // non-null.
            Single.create<AppearanceResponse> { emitter ->
                emitter.onSuccess(appearanceCache!!)
            }
        }
    }

    fun findQueryParams(): Single<QueryParamsResponse> {
        return if (queryParamsCache == null) {
            val url = HttpUrl.Builder().run {
                scheme(scheme)
                host(host)
                addPathSegments("api/v1.1/tab/ecconnect")
                addPathSegment(tabbarId)
                addPathSegment("queryparams")
                if(port!= -1) port(port)
                build()
            }.toString()
            remoteDataSource.requestQueryParams(url).map {
                queryParamsCache = it
                it
            }
        } else {
            Single.create<QueryParamsResponse> { emitter ->
                emitter.onSuccess(queryParamsCache!!)
            }
        }
    }

    /**
     * The URL is used untouched and is not rebuilt from this repository's scheme and host.
     */
    fun searchProducts(url: String, queryMap: Map<String, String>): Single<ProductListResponse> {
        return remoteDataSource.requestProductList(url, queryMap)
    }

    fun findProductDetail(id: String): Single<ProductResponse> {
        val url = HttpUrl.Builder().run {
            scheme(scheme)
            host(host)
            addPathSegments("api/v1.1/tab/ecconnect")
            addPathSegment(tabbarId)
            addPathSegment(REQUEST_PRODUCT_PATH)
            // addPathSegment encodes the id as one segment, so a slash in it is escaped rather
            // than splitting the path.
            addPathSegment(id)
            if(port!= -1) port(port)
            build()
        }.toString()
        return remoteDataSource.requestProductDetail(url)
    }

}
