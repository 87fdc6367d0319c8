/*
 * Supplies YLService by delegating to YLRetrofitModule with the given Application.
 */
package li.yapp.sdk.di.core.network

import android.app.Application

import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.api.YLService

class NetworkModule {

    fun service(application: Application): YLService {
        return YLRetrofitModule.provideYLService(application)
    }
}
