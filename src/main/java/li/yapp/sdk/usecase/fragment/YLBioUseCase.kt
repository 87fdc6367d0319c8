/*
 * Loads a bio screen feed from a tab bar link and builds its display lists through a shared
 * builder. A second repository saves search bar keywords to history.
 */
package li.yapp.sdk.usecase.fragment

import android.app.Application
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.model.data.YLBioCallback
import li.yapp.sdk.model.data.YLBioData
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.repository.fragment.YLBioRepository
import li.yapp.sdk.repository.fragment.YLSearchBarHistoryRepository
import li.yapp.sdk.util.YLBioUtil

class YLBioUseCase(
    private val application: Application, private val repository : YLBioRepository, private val searchBarHistoryRepository: YLSearchBarHistoryRepository) {

    fun historySave(url: String, keyword : String) {
        searchBarHistoryRepository.save(url, keyword)
    }

    /**
     * forceReload is passed through to the repository. Subscription and mapping both use the io
     * scheduler, so the Maybe emits off the main thread.
     */
    fun reloadData(tabbarLink : YLLink, forceReload: Boolean, callback : YLBioCallback) : Maybe<YLBioData> {

        return repository.reloadData(tabbarLink._href , emptyMap(), forceReload)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .map { feed ->
            val lists = feed.entry?.let {
                // Either a null entry list or a null result from the builder gives an empty list.
                YLBioUtil.makeCommonList(
                    application,
                    it,
                    searchBarHistoryRepository,
                    callback
                ) ?: emptyList()
            } ?: emptyList()

            // Brightness falls back to 0 when the feed has no device or no brightness value.
            YLBioData(feed.title, feed.id, feed.device?.brightness?:0, lists )
        }
    }

    companion object {
        private val TAG = YLBioUseCase::class.java.simpleName
    }
}
