/*
 * Reads and writes favorite rows through the Orma database relation for YLFavorite, keyed by
 * entryId. Reads come back as Rx types, and update acts as an insert-or-update that relies on
 * exists and runs inside a transaction.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.database.YLFavorite

class YLFavoriteLocalDataSource(private val orma: OrmaDatabase) {

    /**
     * Counts only rows whose entryId is not null, so rows without an entryId are left out of the
     * total.
     */
    fun count(): Single<Long> {
        return orma
            .relationOfYLFavorite()
            .selector()
            .entryIdIsNotNull()
            .executeAsObservable()
            .count()
    }

    fun delete(favoriteId: String): Single<Int> {
        return orma
            .relationOfYLFavorite()
            .deleter()
            .entryIdEq(favoriteId)
            .executeAsSingle()
    }

    /**
     * Collects every row matching the id into a list, so the result is true when one or more rows
     * match and false when none do.
     */
    fun exists(favoriteId: String): Single<Boolean> {
        return select(favoriteId)
                .toList()
                .map { favorites ->
                    !favorites.isEmpty()
                }
    }

    fun select(favoriteId: String): Observable<YLFavorite> {
        return orma
            .relationOfYLFavorite()
            .selector()
            .entryIdEq(favoriteId)
            .executeAsObservable()
    }

    /**
     * The selector query runs synchronously when the Single is subscribed, not when it is built,
     * and it returns every row without an entryId filter.
     */
    fun selectAll(): Single<List<YLFavorite>> {
        return Single.create { emitter ->
            val ylFavorites = orma
                    .relationOfYLFavorite()
                    .selector()
                    .toList()
            emitter.onSuccess(ylFavorites)
        }
    }

    /**
     * Checks for an existing row first, then updates or inserts, so that each id gets at most one
     * new row per call.
     */
    fun update(favoriteId: String, updatedAt: String): Completable {
        return orma.transactionAsCompletable {
            // Blocks on the exists query inside the transaction, so the branch choice is made
            // before any write in the same transaction.
            val exists = exists(favoriteId).blockingGet()
            if(exists) {
                // Rewrites the matching rows with the same entryId and the new updatedAt, leaving
                // row identity unchanged.
                orma
                    .relationOfYLFavorite()
                    .updater()
                    .entryIdEq(favoriteId)
                    .entryId(favoriteId)
                    .updatedAt(updatedAt)
                    .execute()
            } else {
                orma
                    .relationOfYLFavorite()
                    .inserter()
                    .execute(YLFavorite(favoriteId, updatedAt))
            }
        }
    }
}
