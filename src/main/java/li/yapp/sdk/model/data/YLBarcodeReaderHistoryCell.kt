package li.yapp.sdk.model.data

/**
 * A past read of the barcode reader's history list: its value ([result]); a tap reads it again (the reader
 * finishes with it).
 */
class YLBarcodeReaderHistoryCell(
    private val callBack: CallBack,
    val result: String
) {
    interface CallBack {
        fun finishActivity(url: String)
    }

    fun onClick() {
        callBack.finishActivity(result)
    }
}
