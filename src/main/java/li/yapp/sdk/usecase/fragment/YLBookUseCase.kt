/*
 * Maps a book feed from the repository into series data. Each entry becomes a cell with its title,
 * image URL and link, and the feed's title and id are attached.
 */
package li.yapp.sdk.usecase.fragment

import li.yapp.sdk.model.data.YLBookSeriesCell
import li.yapp.sdk.model.data.YLBookSeriesData
import li.yapp.sdk.repository.fragment.YLBookRepository

class YLBookUseCase(private val repository : YLBookRepository)  {

    /**
     * No scheduler is set here, so threading is left to the repository or the caller.
     */
    fun reloadData(url : String) = repository
        .reloadData(url , emptyMap())
        .map { json ->
            val seriesCellList = json.feed.entry.map {
                YLBookSeriesCell(it.title,it.contentImageUrl, it.urlYLLink)
            }

            YLBookSeriesData(seriesCellList, json.feed.title, json.feed.id)
        }

    companion object {
        private val TAG = YLBookUseCase::class.java.simpleName
    }
}
