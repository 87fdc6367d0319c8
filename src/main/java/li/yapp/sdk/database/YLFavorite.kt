/*
 * Records and removes a favorite, identified by a string ID, in two local stores (a
 * SQLiteOpenHelper table and an Orma data source) and, when a RequestCacheObservable is given, on
 * the server through the api/favorite endpoint. An instance is made only through getInstance,
 * which fixes the context and ID. save checks both stores with has() before writing, while delete
 * clears both stores without checking. Remote results go to the consumer and errorConsumer, so
 * setConsumer and setErrorConsumer must be called before save or delete for their callbacks to
 * receive them. updateOrma copies rows from the SQLite table into Orma when Orma has no rows.
 */
package li.yapp.sdk.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response

import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.remote.json.YLShopDetailJSON
import li.yapp.sdk.model.remote.json.YLShopJSON
import li.yapp.sdk.repository.fragment.YLFavoriteLocalDataSource
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.util.YLISO8601Date

/**
 * {@link RequestCacheObservable}のAPIを使ってサーバーに登録・削除を反映させる場合に使うクラス
 */
class YLFavorite private constructor() {

    companion object {

        val TAG: String = YLFavorite::class.java.simpleName

        /**
         * IDからインスタンスを生成する。
         *
         * @param context Context
         * @param id お気に入りID
         * @return YLFavorite
         */
        fun getInstance(context: Context, id: String): YLFavorite {
            Log.d(TAG, "[getInstance] context=$context, id=$id")
            // The ID is stored as given with no checks; an empty ID turns save and delete into
            // no-ops.
            val item = YLFavorite()
            item.context = context
            item.favorite_id = id
            return item
        }

        /**
         * @param context Context
         * @param entry ショップ一覧のエントリー
         * @return YLFavorite
         */
        fun getInstance(context: Context, entry: YLShopJSON.Entry): YLFavorite {
            Log.d(TAG, "[getInstance] context=$context, entry=$entry")
            val item = YLFavorite()
            item.context = context
            // A null entry id becomes an empty string, so save and delete on this instance return
            // early.
            item.favorite_id = entry.id ?: ""
            return item
        }

        /**
         * @param context Context
         * @param json エントリ
         * @return YLFavorite
         */
        fun getInstance(context: Context, json: YLShopDetailJSON): YLFavorite {
            Log.d(TAG, "[getInstance] context=$context, json=$json")
            val item = YLFavorite()
            item.context = context
            // A null feed id likewise becomes an empty string, which disables save and delete.
            item.favorite_id = json.feed.id ?: ""
            return item
        }

        /**
         * Ormaと新SQLiteデータベースとの整合性をとる。
         *
         * @param context Context
         */
        fun updateOrma(context: Context) {
            Log.d(TAG, "[updateOrma] context=$context")
            val database = OrmaDatabase.builder(context).build()
            val dataSource = YLFavoriteLocalDataSource(database)
            // The count runs on the computation scheduler, but blockingGet still makes the calling
            // thread wait for the result.
            val count = dataSource.count().subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).blockingGet()
            // Copying happens only when Orma holds no rows, so calling this again after Orma has
            // data does nothing.
            if (count != null && count == 0L) {
                val helper = YLFavoriteDb(context)
                helper.readableDatabase?.use {
                    it.query(YLFavoriteDb.TABLE_NAME, null, null, null, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            do {
                                // column 1: entry_id, column 2: updated_at
                                val entryId = cursor.getString(1)
                                val updatedAt = cursor.getString(2)
                                // Rows with a null or empty entry_id or updated_at are skipped
                                // rather than copied.
                                if (entryId != null && entryId.isNotEmpty() && updatedAt != null && updatedAt.isNotEmpty()) {
                                    // The update emits a Throwable on failure and null on success;
                                    // failures are logged, and the loop goes on to the next row.
                                    dataSource.update(entryId, updatedAt).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).blockingGet().also { error ->
                                        if (error != null) {
                                            Log.e(TAG, "[updateOrma] error.message=${error.message}")
                                        }

                                    }
                                }
                            } while (cursor.moveToNext())
                        }

                    }
                }
            }
        }

    }

    /**
     * Both lateinit fields are set only in getInstance; the private constructor keeps other code
     * from creating an instance without them.
     */
    private lateinit var context: Context
    private lateinit var favorite_id: String

    /**
     * The default handlers only log; the request subscriptions read these fields at the time save
     * or delete runs.
     */
    private var consumer: Consumer<Response> = Consumer {
        Log.d(TAG, "[consumer][accept] response=$it")
    }

    private var errorConsumer: Consumer<Throwable> = Consumer {
        Log.e(TAG, "[errorConsumer][accept] error.message=${it.message}", it)
    }

    fun setConsumer(consumer: Consumer<Response>) {
        Log.d(TAG, "[setConsumer] consumer=$consumer")
        this.consumer = consumer
    }

    fun setErrorConsumer(errorConsumer: Consumer<Throwable>) {
        Log.d(TAG, "[setErrorConsumer] errorConsumer=$errorConsumer")
        this.errorConsumer = errorConsumer
    }

    /**
     * お気に入り登録をする。
     *
     * @param requestCacheObservable RequestCacheObservable
     */
    fun save(requestCacheObservable: RequestCacheObservable?) {
        Log.d(TAG, "[save] requestCacheObservable=$requestCacheObservable")
        // With an empty ID nothing is written, locally or remotely.
        if (favorite_id.isEmpty()) {
            return
        }
        // If either store already has the ID, all three writes are skipped, including the server
        // POST.
        val isFavorite = has()
        if (!isFavorite) {
            // Local writes run first and complete synchronously; the remote call is asynchronous
            // and starts last.
            saveDb()
            saveOrma()
            saveRemote(requestCacheObservable)
        }
    }

    /**
     * ローカルDBの新しい版に保存する。
     */
    private fun saveDb() {
        ContentValues().also {
            it.put(YLFavoriteDb.COLUMN_ENTRY_ID, favorite_id)
            // The row's timestamp is the current time as an ISO 8601 string.
            it.put(YLFavoriteDb.COLUMN_UPDATED_AT, YLISO8601Date.currentString())
        }.also { values ->
            YLFavoriteDb(context).also {
                // insert adds a row every time it is called; only the has() check in save keeps
                // duplicates out, and use closes the database afterwards.
                it.writableDatabase?.use { db -> db.insert(YLFavoriteDb.TABLE_NAME, null, values) }
            }
        }
    }

    /**
     * ローカルDBに保存する。
     */
    private fun saveOrma() {
        if (favorite_id.isNotEmpty()) {
            val database = OrmaDatabase.builder(context).build()
            val dataSource = YLFavoriteLocalDataSource(database)
            val date = YLISO8601Date.currentString()
            dataSource.update(favorite_id, date).apply {
                // A non-null Throwable from blockingGet means the Orma update failed; it is logged
                // and not rethrown.
                subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).blockingGet()?.also { error ->
                    Log.e(TAG, "[saveOrma] error.message=${error.message}", error)
                }
            }
        }
    }

    /**
     * サーバーにPOSTする。
     *
     * @param requestCacheObservable RequestCacheObservable
     */
    private fun saveRemote(requestCacheObservable: RequestCacheObservable?) {
        // A null requestCacheObservable skips the server call, but the local writes have already
        // happened.
        requestCacheObservable?.also {
            Log.d(TAG, "[saveRemote] requestCacheObservable=$requestCacheObservable")
            if (favorite_id.isEmpty()) {
                return
            }

            val url = YLAPIUtil.getAbsoluteUrl(context, "api/favorite")
            val formBodyBuilder: FormBody.Builder = FormBody.Builder()
            // The favorite ID is sent as the form field "id".
            formBodyBuilder.add("id", favorite_id)
            val formBody = formBodyBuilder.build()
            Request.Builder().also {
                it.url(url)
                it.method("POST", formBody)
            }.also {
                // The just(true) and flatMap pair makes create run on the io scheduler; the
                // response comes back on the main thread to consumer or errorConsumer, and the
                // Disposable is discarded.
                Observable.just(true).subscribeOn(Schedulers.io())
                        .flatMap { _ ->
                            requestCacheObservable.create(context, it)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(consumer, errorConsumer)
            }
        }
    }

    /**
     * お気に入り情報を削除する。
     *
     * @param requestCacheObservable RequestCacheObservable
     */
    fun delete(requestCacheObservable: RequestCacheObservable?) {
        Log.d(TAG, "[delete] requestCacheObservable=$requestCacheObservable")
        if (favorite_id.isEmpty()) {
            return
        }
        // Unlike save, there is no has() check, so every delete runs all three removals.
        deleteDb()
        deleteOrma()
        deleteRemote(requestCacheObservable)
    }

    /**
     * ローカルDBの新しい版から削除する。
     */
    private fun deleteDb() {
        YLFavoriteDb(context).also {
            // The bound argument removes every row with this entry_id, so any duplicate rows go
            // too.
            it.writableDatabase?.use { db -> db.execSQL("delete from ${YLFavoriteDb.TABLE_NAME} where ${YLFavoriteDb.COLUMN_ENTRY_ID} = ?", arrayOf<Any>(favorite_id)) }
        }
    }

    /**
     * ローカルDBから削除する。
     */
    private fun deleteOrma() {
        if (favorite_id.isNotEmpty()) {
            val database = OrmaDatabase.builder(context).build()
            YLFavoriteLocalDataSource(database).apply {
                // The result of the Orma delete is ignored, so a failure there does not stop
                // deleteRemote.
                delete(favorite_id).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).blockingGet()
            }
        }
    }

    /**
     * サーバーからDELETEする。
     *
     * @param requestCacheObservable RequestCacheObservable
     */
    private fun deleteRemote(requestCacheObservable: RequestCacheObservable?) {
        requestCacheObservable?.also {
            Log.d(TAG, "[deleteRemote] requestCacheObservable=$requestCacheObservable")
            if (favorite_id.isEmpty()) {
                return
            }

            val url = YLAPIUtil.getAbsoluteUrl(context, "api/favorite")
            val formBodyBuilder: FormBody.Builder = FormBody.Builder()
            formBodyBuilder.add("id", favorite_id)
            val formBody = formBodyBuilder.build()
            Request.Builder().also {
                it.url(url)
                // This is the same request as in saveRemote, but it uses the DELETE method with
                // the form body.
                it.method("DELETE", formBody)
            }.also {
                Observable.just(true).subscribeOn(Schedulers.io())
                        .flatMap { _ ->
                            requestCacheObservable.create(context, it)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(consumer, errorConsumer)
            }
        }
    }

    /**
     * お気に入り登録されているか否か。
     *
     * {@link YLFavorite#hasDb}と{@link YLFavorite#hasOrma}は両方を包含する。
     *
     * @return true for Favorite inserted
     */
    fun has(): Boolean {
        // The SQLite table is checked first, and Orma is queried only when that count is zero. For
        // example, a count of 2 returns true without opening Orma.
        val newCount = hasDb()
        return if (newCount > 0) {
            true
        } else {
            hasOrma()
        }
    }

    /**
     * 新しい版のSQLiteデータベースに存在するか否か。
     *
     * @return 存在数
     */
    private fun hasDb(): Long {
        return if (favorite_id.isNotEmpty()) {
            // The database is opened through writableDatabase even though this only reads; a null
            // database or cursor yields 0L.
            YLFavoriteDb(context).writableDatabase?.use { db -> db.run {
                val columns = arrayOf("count(${YLFavoriteDb.COLUMN_ID})")
                // count(id) gives exactly one row, so moveToLast lands on it and column 0 holds
                // the count.
                query(YLFavoriteDb.TABLE_NAME, columns, "${YLFavoriteDb.COLUMN_ENTRY_ID}=?", arrayOf(favorite_id), null, null, null)?.use { cursor ->
                    if (cursor.moveToLast()) cursor.getLong(0) else 0L
                }
            } } ?: 0L
        } else {
            0L
        }
    }

    /**
     * ローカルデータベースに存在するか否か。
     *
     * @return 存在する場合はtrue
     */
    private fun hasOrma(): Boolean {
        return if (favorite_id.isNotEmpty()) {
            val database = OrmaDatabase.builder(context).build()
            YLFavoriteLocalDataSource(database).run {
                // This blocks the caller until Orma reports whether the ID exists.
                exists(favorite_id).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).blockingGet()
            }
        } else {
            false
        }
    }

    /**
     * An SQLiteOpenHelper for the favorites table, with the columns id, entry_id and updated_at
     * created in that order. updateOrma depends on that order when it reads columns 1 and 2.
     */
    class YLFavoriteDb(context: Context): SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

        companion object {
            @Suppress("UnusedPrivateMember")
            val TAG: String = YLFavoriteDb::class.java.simpleName

            private const val DATABASE_NAME = "favorite.sqlite"
            /**
             * Raising this number makes SQLiteOpenHelper call onUpgrade, which discards every
             * stored row.
             */
            private const val DATABASE_VERSION = 2
            const val TABLE_NAME = "favorites"
            const val COLUMN_ID = "id"
            const val COLUMN_ENTRY_ID = "entry_id"
            const val COLUMN_UPDATED_AT = "updated_at"
        }

        override fun onCreate(db: SQLiteDatabase?) {
            Log.d(TAG, "[onCreate] db=$db")
            db?.run {
                val sb = StringBuilder()
                sb.append("create table $TABLE_NAME(")
                sb.append("$COLUMN_ID integer primary key autoincrement,")
                sb.append("$COLUMN_ENTRY_ID text,")
                sb.append("$COLUMN_UPDATED_AT text);")
                execSQL(sb.toString())
            }
        }

        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            Log.d(TAG, "[onUpgrade] db=$db, oldVersion=$oldVersion, newVersion=$newVersion")
            // The table is dropped and then recreated empty, so every version change loses all
            // favorites held in this file.
            db?.execSQL("drop table $TABLE_NAME")
            onCreate(db)
        }

    }

}
