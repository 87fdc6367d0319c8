/*
 * Passes history reads and writes straight to the local data source, adding no caching or
 * threading of its own.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Single

import li.yapp.sdk.model.database.YLPrSearchHistory

class YLPrSearchHistoryRepository(private val localDataSource: YLPrSearchHistoryLocalDataSource) {

    fun find(url: String): Single<List<YLPrSearchHistory>> {
        return localDataSource.find(url)
    }

    fun save(url : String, title : String, imageURL : String, link : String?) {
        localDataSource.save(url, title, imageURL, link)
    }

}
