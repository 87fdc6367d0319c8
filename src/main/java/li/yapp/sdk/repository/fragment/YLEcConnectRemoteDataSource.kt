/*
 * Forwards each EC connect request to YLService and returns its typed RxJava Single unchanged. It
 * holds no state and builds no URLs, so callers must pass complete request URLs.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Single
import li.yapp.sdk.features.ecconnect.domain.entity.AppearanceResponse
import li.yapp.sdk.features.ecconnect.domain.entity.ProductListResponse
import li.yapp.sdk.features.ecconnect.domain.entity.ProductResponse
import li.yapp.sdk.features.ecconnect.domain.entity.QueryParamsResponse
import li.yapp.sdk.model.api.YLService

class YLEcConnectRemoteDataSource(
    private val service: YLService
) {
    companion object {
        @JvmField
        val TAG: String = YLEcConnectRemoteDataSource::class.java.simpleName
    }

    fun requestAppearance(url: String): Single<AppearanceResponse> {
        return service.requestEcConnectAppearance(url)
    }

    fun requestQueryParams(url: String): Single<QueryParamsResponse> {
        return service.requestEcConnectQueryParams(url)
    }

    /**
     * Only the product list request takes a query map; the other requests carry everything in the
     * URL.
     */
    fun requestProductList(url: String, queryMap: Map<String, String>): Single<ProductListResponse> {
        return service.requestEcConnectProductList(url, queryMap)
    }

    fun requestProductDetail(url: String): Single<ProductResponse> {
        return service.requestEcConnectProduct(url)
    }
}
