/*
 * Declares the SDK's HTTP calls as a Retrofit interface whose methods return RxJava streams, with
 * one Call for the redirect lookup. A method with a fixed path resolves it against the base URL. A
 * method taking @Url requests that URL instead; Retrofit resolves a relative one against the same
 * base. Query maps, header maps and path values are supplied by the caller on each call, so any
 * two requests can differ.
 */
package li.yapp.sdk.model.api

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import li.yapp.sdk.features.ecconnect.domain.entity.AppearanceResponse
import li.yapp.sdk.features.ecconnect.domain.entity.ProductListResponse
import li.yapp.sdk.features.ecconnect.domain.entity.ProductResponse
import li.yapp.sdk.features.ecconnect.domain.entity.QueryParamsResponse
import li.yapp.sdk.model.data.YLCouponMigrateRequest
import li.yapp.sdk.model.gson.fragmented.YLBigBangJSON
import li.yapp.sdk.model.gson.fragmented.YLBioJSON
import li.yapp.sdk.model.gson.fragmented.YLBookJSON
import li.yapp.sdk.model.gson.fragmented.YLBookSkuJSON
import li.yapp.sdk.model.gson.fragmented.YLBootstrapJSON
import li.yapp.sdk.model.gson.fragmented.YLCouponDetailJSON
import li.yapp.sdk.model.gson.fragmented.YLCouponJSON
import li.yapp.sdk.model.gson.fragmented.YLNotificationJSON
import li.yapp.sdk.model.gson.fragmented.YLPrJSON
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.model.remote.json.YLARCoreAugmentedImageJSON
import li.yapp.sdk.model.remote.json.YLAuthJSON
import li.yapp.sdk.model.remote.json.YLMusicJSON
import li.yapp.sdk.model.remote.json.YLPhotoFrameJSON
import li.yapp.sdk.model.remote.json.YLPrSearchResultJSON
import li.yapp.sdk.model.remote.json.YLShopDetailJSON
import li.yapp.sdk.model.remote.json.YLShopJSON
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The API. Paths are relative to the endpoint of YLAPIUtil; the screens' documents are fetched by the URL of the
 * link that leads to them.
 */
interface YLService {

    /**
     * Each entry of the map becomes a query parameter of the request, URL-encoded.
     */
    @GET("api/tabbar")
    fun requestTabBar(@QueryMap query: MutableMap<String, String>): Single<YLTabbarJSON>

    /**
     * A POST without a body; the headers are given per call and added to those the client already
     * sends.
     */
    @POST("api/app/bigbang")
    fun requestBigBang(@HeaderMap headers: Map<String, String>): Observable<YLBigBangJSON>

    @GET("api/app/bootstrap")
    fun requestBootstrap(@HeaderMap headers: Map<String, String>): Observable<YLBootstrapJSON>

    /**
     * Maybe emits the parsed body, or fails with an HttpException when the status is not 2xx.
     */
    @GET("api/auth")
    fun requestAuthContents(@QueryMap query: Map<String, String>): Maybe<YLAuthJSON>

    @GET
    fun requestBioLayout(@Url url: String, @QueryMap query: Map<String, String>): Maybe<YLBioJSON>

    @GET
    fun requestBookLayout(@Url url: String, @QueryMap query: Map<String, String>): Single<YLBookJSON>

    /**
     * {sku} is replaced by the sku, URL-encoded.
     */
    @GET("api/book/{sku}")
    fun requestBookPreviewData(@Path("sku") sku: String): Maybe<YLBookSkuJSON>

    @GET
    fun requestCouponLayout(@Url url: String, @QueryMap query: Map<String, String>): Single<YLCouponJSON>

    @GET
    fun requestCouponDetailLayout(@Url url: String, @QueryMap query: Map<String, String>): Single<YLCouponDetailJSON>

    /**
     * Response<Void> discards the body and delivers a non-2xx status as a value rather than an
     * error, so the caller has to check isSuccessful.
     */
    @POST("api/coupon/{id}/use")
    fun useCoupon(@Path("id") couponId: String): Single<Response<Void>>

    /**
     * The list is converted into the request body as one array.
     */
    @POST("api/coupon/migrate")
    fun requestMigrateCouponUsage(@Body requests: List<YLCouponMigrateRequest>): Single<Response<Void>>

    /**
     * The EC Connect calls take a full URL; of these, only the product list adds a query map.
     */
    @GET
    fun requestEcConnectAppearance(@Url url: String): Single<AppearanceResponse>

    @GET
    fun requestEcConnectQueryParams(@Url url: String): Single<QueryParamsResponse>

    @GET
    fun requestEcConnectProductList(@Url url: String, @QueryMap query: Map<String, String>): Single<ProductListResponse>

    @GET
    fun requestEcConnectProduct(@Url url: String): Single<ProductResponse>

    /**
     * POST adds and DELETE removes the favorite at the same path. Both deliver any status as a
     * Response value.
     */
    @POST("api/favorite/{id}")
    fun postFavorite(@Path("id") favoriteId: String): Single<Response<String>>

    @DELETE("api/favorite/{id}")
    fun deleteFavorite(@Path("id") favoriteId: String): Single<Response<String>>

    /** The favorite ids that the server holds for this device, as keys. */
    @GET("api/favorite")
    fun requestFavoriteList(): Single<Response<Map<String, Boolean>>>

    @GET
    fun requestMusicLayout(@Url url: String, @QueryMap query: Map<String, String>): Single<YLMusicJSON>

    @GET
    fun requestNotificationLayout(@Url url: String, @QueryMap query: Map<String, String>): Single<YLNotificationJSON>

    @GET
    fun requestPRSearchResult(@Url url: String): Single<YLPrSearchResultJSON>

    @GET
    fun requestPrDetailLayout(@Url url: String, @QueryMap query: Map<String, String>): Single<YLPrJSON>

    @GET
    fun requestPhotoFrameLayout(@Url url: String, @QueryMap query: Map<String, String>): Single<YLPhotoFrameJSON>

    /**
     * Returns a Call rather than a stream: the caller executes it and reads the response's status
     * and headers, and the Void body is dropped.
     */
    @GET
    fun requestRedirectLocation(@Url url: String, @QueryMap query: Map<String, String>): Call<Void>

    @GET
    fun requestShopDetailLayout(@Url url: String, @QueryMap query: Map<String, String>): Single<YLShopDetailJSON>

    @GET
    fun requestShopListLayout(@Url url: String, @QueryMap query: Map<String, String>): Single<YLShopJSON>

    @GET
    fun requestARCoreAugmentedImageContents(@Url url: String, @QueryMap query: Map<String, String>): Single<YLARCoreAugmentedImageJSON>
}
