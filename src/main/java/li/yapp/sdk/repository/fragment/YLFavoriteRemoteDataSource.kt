/*
 * Thin pass-through to YLService for adding, deleting and listing favorites. Each call returns the
 * raw Retrofit Response in a Single, so callers must check isSuccessful themselves.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Single
import li.yapp.sdk.model.api.YLService
import retrofit2.Response

class YLFavoriteRemoteDataSource(private val service: YLService) {

    fun addFavorite(favoriteId: String): Single<Response<String>> =
        service.postFavorite(favoriteId)

    fun deleteFavorite(favoriteId: String): Single<Response<String>> =
        service.deleteFavorite(favoriteId)

    fun requestFavoriteList(): Single<Response<Map<String, Boolean>>> =
        service.requestFavoriteList()
}
