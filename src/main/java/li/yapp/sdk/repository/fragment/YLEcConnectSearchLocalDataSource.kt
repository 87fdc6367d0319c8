/*
 * Stores EC connect search keywords in an Orma table, each keyword once with its last-used time,
 * trimmed to the three most recent. findAll returns entries newest first. save inserts or
 * refreshes a keyword and prunes the table inside one transaction on the io scheduler.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Arrays
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.database.YLEcConnectSearchHistory
import li.yapp.sdk.model.database.YLEcConnectSearchHistory_Relation

class YLEcConnectSearchLocalDataSource(
    private val orma: OrmaDatabase
) {

    companion object {
        @JvmField
        val TAG: String = YLEcConnectSearchLocalDataSource::class.java.simpleName
    }

    /**
     * A getter, so each access asks the database for a fresh relation.
     */
    private val relation: YLEcConnectSearchHistory_Relation
        get() = orma.relationOfYLEcConnectSearchHistory()

    fun findAll(): Single<List<YLEcConnectSearchHistory>> {
        // This emptiness check runs on the calling thread when findAll is called, before
        // subscription, and an empty table yields an empty list without running the query.
        return if(relation.isEmpty) {
            Single.create<List<YLEcConnectSearchHistory>> { emitter ->
                emitter.onSuccess(Arrays.asList())
            }
        } else {
            relation
                .selector()
                .orderByUpdatedAtDesc()
                .executeAsObservable()
                .toList()
                .subscribeOn(Schedulers.io())
        }
    }

    /**
     * The subscription is discarded without an error handler, so callers cannot tell when the save
     * ends, and a findAll made right after may not see it.
     */
    fun save(keyword: String) {
        orma.transactionAsCompletable {
            if (relation.selector().keywordEq(keyword).isEmpty) {
                relation
                    .inserter()
                    .execute(YLEcConnectSearchHistory(keyword, System.currentTimeMillis()))
            } else {
                relation
                    .updater()
                    .idEq(relation.selector().keywordEq(keyword).first().id)
                    .keywordEq(keyword)
                    .updatedAt(System.currentTimeMillis())
                    .execute()
            }
            // keep at most three entries, dropping the oldest
            while (3 < relation.selector().toList().size) {
                // Each pass reloads all rows to count them and deletes the one with the smallest
                // updatedAt, so four rows after an insert lead to exactly one deletion.
                relation
                    .deleter()
                    .idEq(relation.selector().orderByUpdatedAtAsc().first().id)
                    .execute()
            }
        }.subscribeOn(Schedulers.io()).subscribe()
    }
}
