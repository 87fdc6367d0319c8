/*
 * Builds press-release search cells from remote results and from stored history, styling both with
 * the same theme colors. reloadData maps each feed entry to a cell with the result height.
 * reloadHistory maps each saved row to a cell with the history height and parses its stored JSON
 * link back into a YLLink. saveHistory writes a row and stores the link as a JSON string, which is
 * the form reloadHistory parses. Every cell built here gets the caller's callback.
 */
package li.yapp.sdk.usecase.activity

import io.reactivex.Single
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.data.YLPrSearchCell
import li.yapp.sdk.model.data.YLPrSearchData
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.repository.activity.YLPrSearchRepository
import li.yapp.sdk.repository.fragment.YLPrSearchHistoryRepository
import li.yapp.sdk.util.YLColorUtil
import li.yapp.sdk.util.YLGsonUtil

class YLPrSearchUseCase(application: YLApplication, private val prSearchRepository: YLPrSearchRepository, private val prSearchHistoryRepository: YLPrSearchHistoryRepository) {

    private val backgroundColor: Int
    private val borderColor: Int
    private val textColor: Int
    private val dimmedTextColor: Int

    private val resultCellHeight: Int
    private val historyCellHeight: Int

    /**
     * Colors and heights are read once here and reused by every cell this instance builds.
     */
    init {
        backgroundColor = application.getColor("tableviewcell-background-color")
        borderColor = application.getColor("tableviewcell-border-color")
        textColor = application.getColor("tableviewcell-text-color")
        // The dimmed color is the same text color passed through YLColorUtil.changeAlpha with
        // 0.2f.
        dimmedTextColor = YLColorUtil.changeAlpha(application.getColor("tableviewcell-text-color"), 0.2f)

        // getDimension returns pixels as a float, and toInt drops the fraction, so 48.7 becomes
        // 48.
        resultCellHeight = application.resources.getDimension(R.dimen.pr_search_result_cell_height).toInt()
        historyCellHeight = application.resources.getDimension(R.dimen.pr_search_history_cell_height).toInt()
    }


    /**
     * プレスリリース検索データ取得
     */
    fun reloadData(url: String, callback: YLPrSearchCell.Callback): Single<YLPrSearchData> {
        return prSearchRepository.reloadData(url).map { json ->
            YLPrSearchData(
                    json.feed.title,
                    json.feed.id,
                    json.feed.entry.map {
                        // Each entry gets a fresh DesignConfig, and result cells differ from
                        // history cells only in height.
                        val config = YLPrSearchCell.DesignConfig(resultCellHeight, 0.2f, backgroundColor, textColor, dimmedTextColor, borderColor)
                        YLPrSearchCell(thumbnail = it.contentImageUrl, title = it.title, url = it.urlYLLink, designConfig = config).apply { this.callback = callback }
                    })
        }
    }


    /**
     * プレスリリース検索履歴取得
     */
    fun reloadHistory(url: String, callback: YLPrSearchCell.Callback): Single<List<YLPrSearchCell>> {
        return prSearchHistoryRepository.find(url).map { list ->
            val gson = YLGsonUtil.gson()

            // A history row with a null link yields a cell without a URL.
            list.map { history ->
                val link = if (null != history.link) gson.fromJson(history.link, YLLink::class.java) else null

                val config = YLPrSearchCell.DesignConfig(historyCellHeight, 0.2f, backgroundColor, textColor, dimmedTextColor, borderColor)
                YLPrSearchCell(thumbnail = history.imageURL, title = history.title, url = link, designConfig = config).apply { this.callback = callback }
            }
        }
    }


    /**
     * プレスリリース検索履歴登録
     */
    fun saveHistory(url: String, title: String, imageURL: String, link: YLLink? = null) {
        prSearchHistoryRepository.save(url, title, imageURL, if (null != link) YLGsonUtil.gson().toJson(link) else null)
    }

    companion object {
        val tag: String = YLPrSearchUseCase::class.java.simpleName
    }
}
