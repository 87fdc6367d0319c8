package li.yapp.sdk.model.data

import li.yapp.sdk.features.ecconnect.domain.entity.appearance.ListAppearanceInfo

/**
 * リストのデータクラス
 *
 * @property totalCount リスト総数
 */
data class YLEcConnectListData(
    val cartUrl: String = "",
    val countText: String = "",
    val totalCount: Long,
    val itemList: List<YLEcConnectCell> = listOf(),
    val appearance: ListAppearanceInfo?,
    val screenNameId: String,
)
