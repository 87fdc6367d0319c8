package li.yapp.sdk.repository.fragment

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.database.YLSearchBarHistory
import li.yapp.sdk.model.database.YLSearchBarHistory_Relation

/**
 * The keywords searched from the search bars of the bio pages, kept per page: a search bar's page is
 * the `url` parameter of its link.
 */
class YLSearchBarHistoryRepository(private val orma: OrmaDatabase) {

    private val relation: YLSearchBarHistory_Relation
        get() = orma.relationOfYLSearchBarHistory()

    /**
     * The history of the page url, newest first. The query runs on the io scheduler.
     */
    fun find(url: String): Single<List<YLSearchBarHistory>> {
        return Single.fromCallable<List<YLSearchBarHistory>> {
            relation.selector().urlEq(url).orderByIdDesc().toList()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Adds keyword as the newest entry of the page url. A keyword already in its history moves to the
     * top instead of standing twice, and only the newest [MAX_HISTORY_COUNT] entries of a page are
     * kept. The write runs in the background; this returns before it is done.
     */
    fun save(url: String, keyword: String) {
        orma.transactionAsCompletable {
            relation.selector().urlEq(url).keywordEq(keyword).toList().forEach {
                relation.deleter().idEq(it.id).execute()
            }
            relation.inserter().execute(YLSearchBarHistory(url, keyword))
            relation.selector().urlEq(url).orderByIdDesc().toList().drop(MAX_HISTORY_COUNT).forEach {
                relation.deleter().idEq(it.id).execute()
            }
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    companion object {
        private val TAG: String = YLSearchBarHistoryRepository::class.java.simpleName

        /** Entries kept per page, as for the history of the PR search. */
        const val MAX_HISTORY_COUNT = 20
    }
}
