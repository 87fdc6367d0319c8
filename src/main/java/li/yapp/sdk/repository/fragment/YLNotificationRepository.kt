/*
 * Serves the notification feed from the remote source and manages notification state through the
 * local source. Finding notifications runs three cleanups of local logs in sequence, then filters
 * the given entries and has the local source merge them; read-state calls delegate directly.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.Single
import li.yapp.sdk.model.gson.fragmented.YLNotificationJSON

class YLNotificationRepository(
        private val remoteDataSource: YLNotificationRemoteDataSource,
        private val localDataSource: YLNotificationLocalDataSource
) {
    fun reloadData(url: String, queryMap: Map<String, String>): Single<YLNotificationJSON.Feed> {
        return remoteDataSource.requestLayout(url, queryMap)
    }

    /**
     * Each cleanup waits for the previous one to succeed and its result is discarded; the entries
     * list passed in is what flows on.
     */
    fun findNotifications(entries: List<YLNotificationJSON.Entry>): Single<List<YLNotificationJSON.Entry>> {
        return localDataSource.removeNotificationLogOfPush(entries)
        .flatMap { localDataSource.removeNotificationLog(entries) }
        .flatMap { localDataSource.removeExpiredNotificationLog() }
        .map { // Keep only entries without geofence, iBeacon or pull categories
            val pushEntries = ArrayList<YLNotificationJSON.Entry>()
            // An entry with null categories is kept, and so is one whose categories carry none of
            // the three terms; any match drops it.
            entries.forEach { entry ->
                if ((entry.category?.filter { it._term == "geofence" || it._term == "ibeacon" || it._term == "pull" } ?: listOf()
                ).isEmpty()) { pushEntries.add(entry) }
            }
            pushEntries }
        .flatMap { localDataSource.getMergedEntryList(it) }
    }

    fun isReadNotification(id: String): Single<Boolean> {
        return localDataSource.isReadNotification(id)
    }

    fun setReadNotification(id: String): Single<Boolean> {
        return localDataSource.setReadNotification(id)
    }

    companion object {
        val className: String = YLNotificationRepository::class.java.simpleName
    }
}
