package li.yapp.sdk.model.data

import java.util.Date
import li.yapp.sdk.model.gson.YLLink

/**
 * A notification of the notification list as its cell shows it: the entry's title, summary, date
 * and image, and whether it has been read. The cell passes its display (open) and its tap on to
 * [callback].
 *
 * @property date the entry's date (the epoch when it has none), [dateText] the same date as shown
 * @property imageUrl the entry's content image, empty without one
 * @property link the link the entry opens, an empty link without one
 * @property isRead whether the notification has been read; a tap marks it read
 */
class YLNotificationCell(
    val id: String,
    val title: String,
    val summary: String,
    val date: Date,
    val dateText: String,
    val imageUrl: String,
    val link: YLLink,
    var isRead: Boolean,
    private val callback: Callback
) {
    interface Callback {
        fun onNotificationOpen(cell: YLNotificationCell)
        fun onNotificationClick(cell: YLNotificationCell)
    }

    /**
     * Reports that the cell is shown.
     */
    fun sendEventForNotificationOpen() {
        callback.onNotificationOpen(this)
    }

    fun onClick() {
        callback.onNotificationClick(this)
    }
}
