package li.yapp.sdk.model.api

import android.app.Application
import li.yapp.sdk.di.core.OkHttpClientModule
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLGsonUtil
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builds the API services on the current endpoint (YLAPIUtil) with the app's HTTP client, so API calls get the same
 * headers and caches as every other request. The Retrofit instance is kept until the endpoint changes.
 */
object YLRetrofitModule {

    private var retrofit: Retrofit? = null

    @JvmStatic
    fun provideYLService(application: Application): YLService =
        retrofit(application).create(YLService::class.java)

    @JvmStatic
    fun provideYLAnalyticsService(application: Application): YLAnalyticsService =
        retrofit(application).create(YLAnalyticsService::class.java)

    @Synchronized
    private fun retrofit(application: Application): Retrofit {
        val endpoint = YLAPIUtil.endpoint(application)
        val baseUrl = "${endpoint.scheme}://${endpoint.host}:${endpoint.port}/"
        retrofit?.let {
            if (it.baseUrl().toString() == baseUrl) {
                return it
            }
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClientModule().provideOkHttpClient(application))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(YLGsonUtil.gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .also { retrofit = it }
    }
}
