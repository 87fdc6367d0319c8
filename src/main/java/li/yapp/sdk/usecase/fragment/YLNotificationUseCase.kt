package li.yapp.sdk.usecase.fragment

import android.app.Application
import io.reactivex.Observable
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import li.yapp.sdk.R
import li.yapp.sdk.model.data.YLNotificationCell
import li.yapp.sdk.model.gson.fragmented.YLNotificationJSON
import li.yapp.sdk.repository.fragment.YLNotificationRepository

/**
 * Loads the notification list and builds its cells: the feed's notifications (without geofence,
 * beacon and pull ones) merged with those logged on the device, newest first, each with its read
 * state.
 */
class YLNotificationUseCase(
    private val application: Application,
    private val repository: YLNotificationRepository
) {

    /**
     * The notification feed at url.
     */
    fun reloadData(url: String): Single<YLNotificationJSON.Feed> {
        return repository.reloadData(url, emptyMap())
    }

    /**
     * The cells of entries (a feed's entries) and of the logged notifications, newest first.
     */
    fun createCells(entries: List<YLNotificationJSON.Entry>, callback: YLNotificationCell.Callback): Single<List<YLNotificationCell>> {
        val format = SimpleDateFormat(application.getString(R.string.notification_date_format), Locale.getDefault())
        return repository.findNotifications(entries).flatMap { merged ->
            Observable.fromIterable(merged)
                .concatMapSingle { entry ->
                    repository.isReadNotification(entry.id).map { isRead ->
                        val date = entry.updated ?: Date(0)
                        YLNotificationCell(
                            id = entry.id,
                            title = entry.title,
                            summary = entry.summary,
                            date = date,
                            dateText = if (entry.updated != null) format.format(date) else "",
                            imageUrl = entry.contentImageUrl,
                            link = entry.urlYLLink,
                            isRead = isRead,
                            callback = callback
                        )
                    }
                }
                .toList()
        }
    }

    /**
     * Marks the notification id read. Emits false (and stores nothing) for an empty id.
     */
    fun setReadNotification(id: String): Single<Boolean> {
        return repository.setReadNotification(id)
    }
}
