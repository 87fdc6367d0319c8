package li.yapp.sdk.model.data

/**
 * What the search screen shows besides the conditions: the keyword history, newest first.
 */
data class YLEcConnectSearchData(
    val keywords: List<YLEcConnectSearchHistoryCell>
)
