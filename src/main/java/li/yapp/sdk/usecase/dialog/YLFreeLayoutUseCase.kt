package li.yapp.sdk.usecase.dialog

import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository

/**
 * Use case of the free-layout dialog: its cells read the search history through the repository, and a
 * search made from one of its search bars is added to it.
 */
class YLFreeLayoutUseCase(private val searchBarHistoryRepository: YLSearchBarHistoryRepository) {

    fun getSearchBarHistoryRepository(): YLSearchBarHistoryRepository = searchBarHistoryRepository

    /**
     * Adds searchText to the history of the page url.
     */
    fun saveHistory(url: String, searchText: String) {
        searchBarHistoryRepository.save(url, searchText)
    }

    companion object {
        private val TAG: String = YLFreeLayoutUseCase::class.java.simpleName
    }
}
