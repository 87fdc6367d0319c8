/*
 * Stores barcode scan results in an Orma table grouped by a completion key, and reads them back
 * highest id first. Each save runs in one transaction, so the delete and the insert are applied
 * together. Both reading and saving run on the IO scheduler and deliver on the Android main
 * thread.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Arrays

import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.database.YLBarcodeReaderHistory
import li.yapp.sdk.model.database.YLBarcodeReaderHistory_Relation

class YLBarcodeReaderHistoryLocalDataSource(private val orma: OrmaDatabase) {

    companion object

    fun getRelation(): YLBarcodeReaderHistory_Relation {
        return orma.relationOfYLBarcodeReaderHistory()
    }

    /**
     * Counts the rows for this completion by loading them all into a list.
     */
    private fun getRecodeLength(completion: String): Int {
        return getRelation().completionEq(completion).toList().size
    }

    private fun isExist(completion: String, result: String): Boolean {
        return !getRelation().selector().completionEq(completion).resultEq(result).isEmpty
    }

    /**
     * When the whole table is empty, an empty list is returned at once. Otherwise the rows for the
     * completion come back ordered by id descending.
     */
    fun find(completion: String): Single<List<YLBarcodeReaderHistory>> {
        return if (getRelation().isEmpty) {
            Single.create<List<YLBarcodeReaderHistory>> { it.onSuccess(Arrays.asList<YLBarcodeReaderHistory>()) }
        } else {
            getRelation().selector().completionEq(completion)
                .orderByIdDesc()
                .executeAsObservable()
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * An identical completion and result pair is deleted and inserted again with a new id, which
     * moves it to the front of find's ordering. In that case the count is unchanged and the cap
     * check is skipped. Example: with 20 rows for a completion and a new result, one row is
     * deleted and one inserted, so the count stays at 20.
     */
    fun save(completion: String, result: String): Completable {
        return orma.transactionAsCompletable {
            val relation = getRelation()
            if (isExist(completion, result)) {
                relation.deleter().idEq(
                    relation.selector()
                        .completionEq(completion)
                        .resultEq(result)
                        .first()
                        .id
                ).execute()
            } else if (getRecodeLength(completion) >= 20) {
                // With 20 or more entries for this completion, its first stored record is deleted
                // before the new one is inserted.
                relation
                    .deleter()
                    .idEq(
                        relation.selector().completionEq(completion).first().id
                    ).execute()
            }
            // The insert runs in every branch, after any deletion.
            relation.inserter().execute(
                YLBarcodeReaderHistory(completion, result)
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
