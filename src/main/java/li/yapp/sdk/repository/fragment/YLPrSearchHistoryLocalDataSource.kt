/*
 * Keeps per-url search history records in the Orma database. Reads come back as an RxJava Single
 * on the io scheduler, and writes run in a transaction that is started and not awaited. Before
 * each insert, save drops an older record with the same url and title, or else the first stored
 * record of a url that already has 20.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.database.YLPrSearchHistory

class YLPrSearchHistoryLocalDataSource(private val orma : OrmaDatabase) {

    companion object

    private fun getPrSearchHistoryRelation() = orma.relationOfYLPrSearchHistory()

    /**
     * Gives an empty list at once only when the whole table is empty; otherwise it gives this
     * url's records, highest id first, collected on the io thread.
     */
    fun find(url: String): Single<List<YLPrSearchHistory>> {
        return if (getPrSearchHistoryRelation().isEmpty) {
            Single.create { it.onSuccess(listOf()) }
        } else {
            getPrSearchHistoryRelation().selector().urlEq(url)
                .orderByIdDesc().executeAsObservable().toList().subscribeOn(
                    Schedulers.io())
        }
    }

    fun save(url : String, title : String, imageURL : String, link : String?) {

        // The delete and the insert share one transaction on the io scheduler, and save returns
        // before it finishes.
        database@ orma.transactionAsCompletable {

            val relation = getPrSearchHistoryRelation()

            // An existing entry is removed so it is stored again as the latest one;
            // otherwise, at 20 entries for this url, its first stored record is removed.
            if (!getPrSearchHistoryRelation().selector().urlEq(url).titleEq(title).isEmpty
            ) {
                // Only the first match is removed, so a single older duplicate is replaced on each
                // save.
                relation.deleter().idEq(getPrSearchHistoryRelation().selector().urlEq(url)
                    .titleEq(title).first().id).execute()
            } else if (getPrSearchHistoryRelation().urlEq(url).toList().size >= 20) {
                relation.deleter().idEq(getPrSearchHistoryRelation().selector().urlEq(url).first().id)
                    .execute()
            }

            relation.inserter().execute(YLPrSearchHistory(url, title, imageURL, link))
        }.subscribeOn(
            Schedulers.io()
        ).subscribe()
    }


}
