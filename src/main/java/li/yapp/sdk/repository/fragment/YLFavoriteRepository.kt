/*
 * Keeps favorites in a local database and mirrors adds and deletes to a remote service when
 * withRemote is true. Each change writes locally first and then, optionally, calls the server.
 * changeOverFavorite fetches both lists at once and rewrites local state to match the server,
 * using the local-only variants of addFavorite and deleteFavorite so that no remote calls are
 * made.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.model.database.YLFavorite
import li.yapp.sdk.util.YLISO8601Date
import retrofit2.Response

class YLFavoriteRepository(
    private val remoteDataSource: YLFavoriteRemoteDataSource,
    private val localDataSource: YLFavoriteLocalDataSource
) {

    /**
     * DBにお気に入り情報追加
     * @param favoriteId, FavoriteId
     * @param withRemote, Defaultはtrue, falseの場合BEとの同期を行わない
     */
    fun addFavorite(favoriteId: String, withRemote: Boolean = true): Completable {
        // The timestamp is taken when addFavorite is called, not when the returned Completable is
        // subscribed.
        val updatedAt = YLISO8601Date.currentString()
        // The local upsert must finish before the remote step starts, because andThen only
        // subscribes the remote step after the local one completes.
        return localDataSource
            .update(favoriteId, updatedAt)
            .andThen(CompletableSource { observer ->
                if(withRemote) {
                    remoteDataSource
                        .addFavorite(favoriteId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(
                            { response ->
                                if(response.isSuccessful) {
                                    observer.onComplete()
                                } else {
                                    // A non-successful HTTP response becomes an error carrying the
                                    // raw response message, while the local row written just
                                    // before stays in place.
                                    observer.onError(Exception(response.raw().message))
                                }
                            },
                            { error ->
                                observer.onError(error)
                            }

                        )
                } else {
                    observer.onComplete()
                }
            })
    }

    /**
     * お気に入りの変更を実施
     */
    fun changeOverFavorite() : Completable {
        // zip waits for both the remote list and the local list, and fails if either source fails.
        return Single.zip(
            getRemoteFavoriteAll(),
            getFavoriteAll(),
            BiFunction<Response<Map<String, Boolean>>, List<YLFavorite>, Unit> { remoteMap, localList ->
                if (!remoteMap.isSuccessful) {
                    // An unsuccessful remote response stops the sync before any local change is
                    // made.
                    throw Throwable(remoteMap.errorBody()?.string())
                }
                val remoteIds = mutableSetOf<String>()
                remoteMap.body()?.let {
                    remoteIds.addAll(it.keys)
                }
                val localIds = mutableSetOf<String>()
                for(favorite: YLFavorite in localList) {
                    favorite.entryId?.let { localIds.add(it) }
                }
                val notWroteOnRemotelyIds = mutableSetOf<String>()

                // Example: with remote {a, b} and local {b, c}, b is removed from localIds, a goes
                // into notWroteOnRemotelyIds, and c is left in localIds.
                remoteIds.forEach { favoriteId ->
                    if(!localIds.remove(favoriteId)) {
                        notWroteOnRemotelyIds.add(favoriteId)
                    }
                }

                // Each deletion is subscribed on its own, so the returned Completable can complete
                // before these local writes finish.
                localIds.forEach { favoriteIdOnlyOfLocal ->
                    deleteFavorite(favoriteIdOnlyOfLocal, false).subscribe()
                }

                // Ids known only to the server are inserted locally with a fresh timestamp, again
                // without calling the server.
                notWroteOnRemotelyIds.forEach { fromRemoteId ->
                    addFavorite(fromRemoteId, false).subscribe()
                }
            }
        ).toCompletable()
    }

    /**
     * DBからお気に入り情報削除
     * @param favoriteId, FavoriteId
     * @param withRemote, Defaultはtrue, falseの場合BEとの同期を行わない
     */
    fun deleteFavorite(favoriteId: String, withRemote: Boolean = true): Completable {
        // The deleted row count is ignored, so deleting an id that has no local row still goes on
        // to the remote call.
        return localDataSource
            .delete(favoriteId)
            .flatMapCompletable { deletedRecordCount ->
                Completable.create { emitter ->
                    if(withRemote) {
                        remoteDataSource
                            .deleteFavorite(favoriteId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(
                                { response ->
                                    if(response.isSuccessful) {
                                        emitter.onComplete()
                                    } else {
                                        emitter.onError(java.lang.Exception(response.raw().message))
                                    }
                                },
                                { error ->
                                    emitter.onError(error)
                                }
                            )
                    } else {
                        // When withRemote is false, the Completable completes as soon as the local
                        // delete is done.
                        emitter.onComplete()
                    }
                }
            }
    }
    fun getFavoriteAll(): Single<List<YLFavorite>> {
        return localDataSource.selectAll()
    }

    fun getRemoteFavoriteAll(): Single<Response<Map<String, Boolean>>> {
        return remoteDataSource.requestFavoriteList()
    }

    fun isFavorite(favoriteId: String): Single<Boolean> {
        return localDataSource.exists(favoriteId)
    }

    companion object {
        private val TAG = YLFavoriteRepository::class.java.simpleName
    }
}
