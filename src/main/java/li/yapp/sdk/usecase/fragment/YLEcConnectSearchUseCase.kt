/*
 * Loads saved search keywords as history cells, loads the search query parameters, and saves new
 * keywords, delegating storage and fetching to the two repositories.
 */
package li.yapp.sdk.usecase.fragment

import io.reactivex.Single
import li.yapp.sdk.features.ecconnect.domain.entity.components.QueryParamInfo
import li.yapp.sdk.model.data.YLEcConnectSearchData
import li.yapp.sdk.model.data.YLEcConnectSearchHistoryCell
import li.yapp.sdk.repository.fragment.YLEcConnectRepository
import li.yapp.sdk.repository.fragment.YLEcConnectSearchRepository

class YLEcConnectSearchUseCase(
    private val searchRepository: YLEcConnectSearchRepository,
    private val repository: YLEcConnectRepository
) {
    companion object {
        private val TAG = YLEcConnectSearchUseCase::class.java.simpleName
    }

    fun reloadData(callback: YLEcConnectSearchHistoryCell.Callback): Single<YLEcConnectSearchData> {
        // History entries keep their stored order, and an entry with a null keyword is skipped
        // without ending the loop.
        return searchRepository.findAllKeywordHistory().map {
            val list = mutableListOf<YLEcConnectSearchHistoryCell>()
            it.forEach { history ->
                list.add(
                    YLEcConnectSearchHistoryCell(
                        keyword = history.keyword ?: return@forEach,
                        callback = callback
                    )
                )
            }
            return@map YLEcConnectSearchData(list)
        }
    }

    fun getParamData(): Single<QueryParamInfo> {
        // Returns only the queryparams part of the query-parameter response.
        return repository.findQueryParams().map { it.queryparams }
    }

    fun saveKeyword(keyword: String) {
        // Does not wait for the save and returns no result.
        searchRepository.saveSearchKeyword(keyword)
    }

}
