/*
 * Keeps a local SQLite log of notifications in the "notifications" table and merges it with a
 * given entry list, prunes it, and records read state through YLDefaultManager. Each public method
 * returns an RxJava Single whose work runs only when it is subscribed. The four database methods
 * first read rows into a map inside Single.create. They then either merge that map with the given
 * entries, or build a set of row ids and delete them in a second Single chained by flatMap. Read
 * state is kept outside the database as a timestamp keyed by notificationType and the entry id,
 * and every step reports failures through the emitter's onError instead of throwing.
 */
package li.yapp.sdk.repository.fragment

import android.app.Application
import io.reactivex.Single
import java.util.Calendar
import java.util.Date
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.database.YLNotificationLog
import li.yapp.sdk.model.gson.fragmented.YLNotificationJSON
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLISO8601Date

/**
 * 通知DB関連を扱うクラス
 */
open class YLNotificationLocalDataSource(
    private val application: Application,
    private val defaultManager: YLDefaultManager
) {
    /**
     * notificationType is the first key part passed to defaultManager for both storing and
     * checking read times.
     */
    companion object {

        @Suppress("unused")
        private val simpleName = YLNotificationLocalDataSource::class.java.simpleName

        // 現在はpush通知のみ
        private var notificationType = "push"
    }

    /**
     * entriesに、DBに残っている通知を加えたリストを取得する
     * @param entries 通知情報のリスト
     * @return 新しい順にソートされたentriesをemitするSingle
     */
    fun getMergedEntryList(entries: List<YLNotificationJSON.Entry>): Single<List<YLNotificationJSON.Entry>> {
        // Reads every row, newest row id first, into a map keyed by the row's id column, not by
        // the entry's own id.
        return Single.create<Map<String, YLNotificationJSON.Entry>> { emitter ->
            try {
                // DB上のentryをすべて取得
                val idMap = mutableMapOf<String, YLNotificationJSON.Entry>()
                YLNotificationLog(application).readableDatabase?.use { db ->
                    db.query(
                        "notifications",
                        arrayOf("id", "entry", "updated_at"),
                        null, null, null, null, "id desc"
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            do {
                                val id = cursor.getString(cursor.getColumnIndex("id"))
                                val entryStr = cursor.getString(cursor.getColumnIndex("entry"))
                                val updatedStr = cursor.getString(cursor.getColumnIndex("updated_at"))

                                // In a Kotlin do-while, continue jumps to the moveToNext()
                                // condition, so a row with no entry JSON or no timestamp is
                                // skipped without looping forever.
                                if (entryStr.isNullOrEmpty() || updatedStr.isNullOrEmpty()) continue

                                val entry = YLGsonUtil.gson().fromJson(entryStr, YLNotificationJSON.Entry::class.java)
                                val date = YLISO8601Date.parse(updatedStr)
                                // The entry's updated value is replaced by the logged updated_at
                                // time, so the later sort follows the log time rather than
                                // whatever the stored JSON held.
                                entry.updated = date.date

                                idMap[id] = entry
                            } while (cursor.moveToNext())
                        }
                    }
                }
                // If readableDatabase yields null, the map stays empty and the merge returns only
                // the given entries.
                emitter.onSuccess(idMap)
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }.map { idMap ->
            // entriesとidMapをマージする

            // entriesに含まれるIDを取得
            val mutableEntries = entries.toMutableList()
            // Collects the ids already in the result; entries with a null id are kept but never
            // recorded here, so they can never block a database entry.
            val readIdList = mutableListOf<String>()
            entries.forEach { entry ->
                entry.id?.let {
                    readIdList.add(it)
                }
            }

            idMap.forEach {
                val entry = it.value
                val id = entry.id

                // DBに残っていたもののうち、entriesに含まれないものを追加
                if (!id.isNullOrEmpty() && !readIdList.contains(id)) {
                    mutableEntries.add(entry)
                    readIdList.add(id)
                }
            }

            // ソート
            if (mutableEntries.size > 1) {
                // Newest first; an entry with a null updated sorts as the epoch and ends up last.
                // sortByDescending is stable, so entries with equal times keep their merged order.
                mutableEntries.sortByDescending { entry ->
                    entry.updated ?: Date(0)
                }
            }

            // Only widens the mutable list to the declared List type for the Single.
            mutableEntries as List<YLNotificationJSON.Entry>
        }
    }

    /**
     * 通知が既読かどうかを取得する
     */
    fun isReadNotification(id: String): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            try {
                // 0L means no read time was ever stored; any other stored time counts as read.
                emitter.onSuccess(defaultManager.getLastNotificationTime(notificationType, id) != 0L)
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }

    /**
     * ローカルの通知履歴から、180日前よりも前のものを削除する
     */
    fun removeExpiredNotificationLog(): Single<Boolean> {
        // Reads the log exactly as getMergedEntryList does, so the keys here are database row ids
        // usable in the delete below.
        return Single.create<Map<String, YLNotificationJSON.Entry>> { emitter ->
            try {
                // DB上のentryをすべて取得
                val idMap = mutableMapOf<String, YLNotificationJSON.Entry>()
                YLNotificationLog(application).readableDatabase?.use { db ->
                    db.query(
                        "notifications",
                        arrayOf("id", "entry", "updated_at"),
                        null, null, null, null, "id desc"
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            do {
                                val id = cursor.getString(cursor.getColumnIndex("id"))
                                val entryStr = cursor.getString(cursor.getColumnIndex("entry"))
                                val updatedStr = cursor.getString(cursor.getColumnIndex("updated_at"))

                                if (entryStr.isNullOrEmpty() || updatedStr.isNullOrEmpty()) continue

                                val entry = YLGsonUtil.gson().fromJson(entryStr, YLNotificationJSON.Entry::class.java)
                                val date = YLISO8601Date.parse(updatedStr)
                                entry.updated = date.date

                                idMap[id] = entry
                            } while (cursor.moveToNext())
                        }
                    }
                }
                emitter.onSuccess(idMap)
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }.flatMap {
            // 180日前より前に受け取った通知を選ぶ
            val removeIdSet = mutableSetOf<String>()
            it.forEach { entry ->
                val updatedCal = Calendar.getInstance()
                updatedCal.time = entry.value.updated

                // The cutoff is recomputed for each entry as 180 days before the current time.
                // Example: a row logged 181 days ago is selected, and one logged 179 days ago is
                // kept.
                val threeMonthsAgoCal = Calendar.getInstance()
                threeMonthsAgoCal.add(Calendar.DAY_OF_MONTH, -180)

                if (updatedCal.before(threeMonthsAgoCal)) {
                    removeIdSet.add(entry.key)
                }
            }

            // Deletion runs in a second Single only after the read has emitted. It emits true even
            // when nothing matched or the database was null.
            Single.create<Boolean> { emitter ->
                try {
                    // 指定したIDの通知をローカルDBから削除する
                    YLNotificationLog(application).readableDatabase?.use { db ->
                        removeIdSet.forEach { id ->
                            db.delete("notifications", "id = ?", arrayOf(id))
                        }
                    }

                    emitter.onSuccess(true)
                } catch (e: Throwable) {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * entryListに含まれない通知のログがDBにあれば削除する
     * @param entryList 現在の通知一覧
     */
    fun removeNotificationLog(entryList: List<YLNotificationJSON.Entry>): Single<Boolean> {
        // Only the 200 rows with the highest ids are read, so older rows are never checked or
        // deleted here. The map goes from entry id to row id as a string.
        return Single.create<Map<String, String>> { emitter ->
            try {
                // TODO 200件以上の通知を残すのならページング対応が必要
                val idMap = mutableMapOf<String, String>()
                YLNotificationLog(application).readableDatabase?.use { db ->
                    db.query(
                        "notifications",
                        arrayOf("id", "entry"),
                        null, null, null, null, "id desc", "200"
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            do {
                                // The row id is read as an int and turned into a string because
                                // delete takes its arguments as strings.
                                val id = cursor.getInt(cursor.getColumnIndex("id"))
                                val entryStr = cursor.getString(cursor.getColumnIndex("entry"))
                                if (entryStr.isNullOrEmpty()) continue

                                val entry = YLGsonUtil.gson().fromJson(entryStr, YLNotificationJSON.Entry::class.java)
                                entry.id?.let { entryId ->
                                    if (entryId.isNotEmpty()) {
                                        // If several rows share one entry id, the last one read
                                        // overwrites the rest; with id desc that is the lowest row
                                        // id, so only that row can be deleted for this id.
                                        idMap[entryId] = id.toString()
                                    }
                                }
                            } while (cursor.moveToNext())
                        }
                    }
                }
                emitter.onSuccess(idMap)
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }.flatMap {
            // idのうち、現在のnotification一覧に含まれないものが存在する場合、そのIDを削除する
            val removeIdSet = mutableSetOf<String>()
            // map is used only for its side effect on removeIdSet; its result is discarded.
            it.map { (key, value) ->
                if (entryList.none { entry -> entry.id == key }) {
                    removeIdSet.add(value)
                }
            }

            // The database opened through `use` is closed after the deletes. Any failing delete
            // stops the loop and is reported through onError.
            Single.create<Boolean> { emitter ->
                try {
                    // 指定したIDの通知をローカルDBから削除する
                    YLNotificationLog(application).readableDatabase?.use { db ->
                        removeIdSet.forEach { id ->
                            db.delete("notifications", "id = ?", arrayOf(id))
                        }
                    }

                    emitter.onSuccess(true)
                } catch (e: Throwable) {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * pushで配信された通知がentriesに含まれる場合は
     * ローカルで保存してある同じIDの通知を削除する
     */
    fun removeNotificationLogOfPush(entries: List<YLNotificationJSON.Entry>): Single<Boolean> {
        // Same capped read as removeNotificationLog, giving a map from entry id to row id.
        return Single.create<Map<String, String>> { emitter ->
            try {
                // TODO 200件以上の通知を残すのならページング対応が必要
                val idMap = mutableMapOf<String, String>()
                YLNotificationLog(application).readableDatabase?.use { db ->
                    db.query(
                        "notifications",
                        arrayOf("id", "entry"),
                        null, null, null, null, "id desc", "200"
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            do {
                                val id = cursor.getInt(cursor.getColumnIndex("id"))
                                val entryStr = cursor.getString(cursor.getColumnIndex("entry"))
                                if (entryStr.isNullOrEmpty()) continue

                                val entry = YLGsonUtil.gson().fromJson(entryStr, YLNotificationJSON.Entry::class.java)
                                entry.id?.let { entryId ->
                                    if (entryId.isNotEmpty()) {
                                        idMap[entryId] = id.toString()
                                    }
                                }
                            } while (cursor.moveToNext())
                        }
                    }
                }

                emitter.onSuccess(idMap)
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }.flatMap { idMap ->
            val pushEntryList = mutableListOf<YLNotificationJSON.Entry>()
            entries.forEach { entry ->
                if (entry.category?.any { category -> category._term == "push" } == true) {
                    pushEntryList += entry
                }
            }

            // push通知のうち、ローカルに保存されているもののIDを削除する
            val removeIdSet = mutableSetOf<String>()
            pushEntryList.forEach { entry ->
                entry.id?.also { id ->
                    if (id.isNotEmpty()) {
                        // Only push entries that are also logged produce a deletion. Example: push
                        // entries x and y, with only x logged as row 7, delete row 7 alone.
                        val logIdStr = idMap[id]
                        if (logIdStr != null) {
                            removeIdSet.add(logIdStr)
                        }
                    }
                }
            }

            Single.create<Boolean> { emitter ->
                try {
                    // 指定したIDの通知をローカルDBから削除する
                    YLNotificationLog(application).readableDatabase?.use { db ->
                        removeIdSet.forEach { id ->
                            db.delete("notifications", "id = ?", arrayOf(id))
                        }
                    }

                    // Emits true whether or not any row was deleted.
                    emitter.onSuccess(true)
                } catch (e: Throwable) {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * 通知を既読にする
     * @param id 通知のID
     * @return 引数が正しければtrue
     */
    fun setReadNotification(id: String): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            try {
                // An empty id yields false without writing anything, so it can never be reported
                // as read.
                val result: Boolean = if (id.isEmpty()) {
                    false
                } else {
                    // Stores the current time in milliseconds. isReadNotification then sees a
                    // non-zero value and reports this id as read.
                    defaultManager.setLastNotificationTime(notificationType, id, System.currentTimeMillis())
                    true
                }
                emitter.onSuccess(result)
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }
}
