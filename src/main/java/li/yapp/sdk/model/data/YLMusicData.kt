/*
 * Groups an album's id, optional screen name, album and artist details, and its track cells with
 * one shared design config.
 */
package li.yapp.sdk.model.data

import li.yapp.sdk.viewmodel.fragment.YLMusicViewModel

class YLMusicData(
    val id: String,
    val screenName: String?,
    val albumName: String = "",
    val artistName: String = "",
    val albumImageUrl: String = "",
    val cells: List<YLMusicCell>,
    val designConfig: YLMusicViewModel.DesignConfig = YLMusicViewModel.DesignConfig()
)
