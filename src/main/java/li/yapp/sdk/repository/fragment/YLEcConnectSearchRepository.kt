/*
 * Passes search keyword history through to a local data source. Reads come back as a Single of
 * stored history entries, and saving a keyword returns nothing to the caller.
 */
package li.yapp.sdk.repository.fragment

import android.annotation.SuppressLint
import io.reactivex.Single
import li.yapp.sdk.model.database.YLEcConnectSearchHistory

class YLEcConnectSearchRepository(
    private val localDataSource: YLEcConnectSearchLocalDataSource) {
    fun findAllKeywordHistory(): Single<List<YLEcConnectSearchHistory>> {
        return localDataSource.findAll()
    }

    @SuppressLint("CheckResult")
    fun saveSearchKeyword(keyword: String) {
        localDataSource.save(keyword)
    }

    companion object {
        private val TAG = YLEcConnectSearchRepository::class.java.simpleName
    }
}
