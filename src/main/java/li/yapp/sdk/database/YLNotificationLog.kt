package li.yapp.sdk.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

/**
 * 受信した通知のログ。
 *
 * Table notifications: id (row id), entry (the notification entry as JSON), updated_at (when it
 * was received, ISO 8601).
 */
class YLNotificationLog(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        @Suppress("UnusedPrivateMember")
        private val TAG: String = YLNotificationLog::class.java.simpleName

        private const val DATABASE_NAME = "notification.sqlite"
        private const val DATABASE_VERSION = 1
        private const val TABLE_NAME = "notifications"
        private const val COLUMN_ID = "id"
        private const val COLUMN_ENTRY = "entry"
        private const val COLUMN_UPDATED_AT = "updated_at"
    }

    override fun onCreate(db: SQLiteDatabase?) {
        Log.d(TAG, "[onCreate] db=$db")
        db?.execSQL("create table $TABLE_NAME($COLUMN_ID integer primary key autoincrement, $COLUMN_ENTRY text, $COLUMN_UPDATED_AT text);")
    }

    /**
     * Any upgrade drops the table and recreates it empty.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        Log.d(TAG, "[onUpgrade] db=$db, oldVersion=$oldVersion, newVersion=$newVersion")
        db?.execSQL("drop table if exists $TABLE_NAME")
        onCreate(db)
    }
}
