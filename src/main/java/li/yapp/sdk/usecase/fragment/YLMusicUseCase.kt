/*
 * Loads a music feed and turns it into screen data: a numbered cell for each feed entry, plus
 * album title, artist and icon. Colors come from the application design config map. Color keys
 * missing from that map resolve to 0, and the fields without a key use fixed colors. The design
 * configs are built once per load and shared by every cell.
 */
package li.yapp.sdk.usecase.fragment

import android.graphics.Color
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.model.data.YLMusicCell
import li.yapp.sdk.model.data.YLMusicData
import li.yapp.sdk.repository.fragment.YLMusicRepository
import li.yapp.sdk.viewmodel.fragment.YLMusicViewModel

class YLMusicUseCase(
    private val repository: YLMusicRepository,
    private val applicationDesignConfig: Map<String, String>
) {
    // Replaces the leading alpha of an "#AARRGGBB" color unless alpha is 1
    private fun resolveColor(key: String, alpha: Float = 1.0f): Int {
        // With alpha 0.5, 0.5 * 255 gives 127, which is hex "7f", so "#FF112233" becomes
        // "#7f112233". A missing key gives 0, and parseColor throws on a string it cannot read.
        return applicationDesignConfig[key]?.let { rgba ->
            if (alpha != 1.0f) {
                "#" + (alpha * 0xFF).toInt().toString(16) + rgba.substring(3, rgba.length)
            } else {
                rgba
            }
        }?.let { Color.parseColor(it) } ?: 0
    }

    /**
     * Title and playing icon share the same cell text color.
     */
    private fun createCellDesignConfig(): YLMusicCell.DesignConfig {
        val textColor = resolveColor("tableviewcell-text-color")
        return YLMusicCell.DesignConfig(
            titleColor = textColor,
            iconColor = textColor
        )
    }

    /**
     * DesignConfig is filled by position, so the order of these arguments must match its
     * constructor. Only the four color values read from the config vary; the rest are fixed
     * colors.
     */
    private fun createScreenDesignConfig(): YLMusicViewModel.DesignConfig {
        val tableviewBackgroundColor = resolveColor("tableview-background-color")
        val tableviewCellBackgroundColor = resolveColor("tableviewcell-background-color")
        val tableviewCellTextColor = resolveColor("tableviewcell-text-color")
        val tableviewCellBorderColor = resolveColor("tableviewcell-border-color")
        return YLMusicViewModel.DesignConfig(
            tableviewBackgroundColor,
            Color.parseColor("#FFFFFFFF"),
            Color.parseColor("#66000000"),
            tableviewCellBackgroundColor,
            Color.parseColor("#FFFFFFFF"),
            Color.parseColor("#FFFFFFFF"),
            tableviewCellBorderColor,
            Color.parseColor("#FFFFFFFF"),
            Color.parseColor("#FFFFFFFF"),
            Color.parseColor("#FF777777"),
            Color.parseColor("#FF555555"),
            Color.parseColor("#FFEEEEEE"),
            Color.parseColor("#FFFFFFFF"),
            Color.parseColor("#FFFFFFFF"),
            Color.parseColor("#FFFFFFFF"),
            Color.parseColor("#FFFFFFFF"),
            Color.parseColor("#FFFFFFFF"),
            tableviewCellBackgroundColor,
            tableviewCellTextColor,
            tableviewCellTextColor,
            tableviewCellTextColor,
            tableviewCellTextColor,
            Color.parseColor("#FFA4A4A4"),
            Color.parseColor("#FFDDDDDD")
        )
    }

    fun reloadData(url: String, useLocalMusic: Boolean): Single<YLMusicData> {
        // The feed is requested with no extra parameters.
        return repository.reloadData(url, mapOf(), useLocalMusic)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { json ->
                val feed = json.feed
                val screenDesignConfig = createScreenDesignConfig()
                val cellDesignConfig = createCellDesignConfig()
                // Cells are numbered from one for display: index 0 gets "1.". Each cell keeps only
                // the first link of its entry.
                val list = feed.entry
                    .mapIndexed { index, entry ->
                        YLMusicCell(
                            index = index,
                            indexString = "${(index + 1)}.",
                            imageUrl = entry.contentImageUrl,
                            title = entry.title,
                            link = entry.link[0],
                            designConfig = cellDesignConfig
                        )
                    }
                // The screen name and the album name both come from the feed title, and the artist
                // is the first author.
                YLMusicData(
                    id = json.feed.id,
                    screenName = json.feed.title,
                    albumName = feed.title,
                    artistName = feed.author[0].name,
                    albumImageUrl = feed.icon,
                    cells = list,
                    designConfig = screenDesignConfig
                )
            }
    }

}
