package li.yapp.sdk.model.data

/**
 * One keyword of the search history. Tapping it puts the keyword into the search bar.
 */
data class YLEcConnectSearchHistoryCell(
    val keyword: String,
    val callback: Callback
) {
    interface Callback {
        fun inputSearchHistory(history: String)
    }

    fun onClickHistory() {
        callback.inputSearchHistory(keyword)
    }
}
