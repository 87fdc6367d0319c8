package li.yapp.sdk.model

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentActivity
import li.yapp.sdk.R
import li.yapp.sdk.YLSplashActivity
import li.yapp.sdk.fragment.YLNotificationDialogFragment
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON
import li.yapp.sdk.rx.Gsonizer
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.util.YLAPIUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.Request

/**
 * The app's notifications: the channel they are posted on, the notifications the API holds for this device
 * (`api/notify`: push messages, pull views, geofence messages) and showing them.
 */
class YLNotifier private constructor(private val context: Context) {

    /** Whether a beacon of the app was seen lately (the beacon service sets it). */
    var isBeaconFound = false

    interface OnRetrieveNotificationListener {
        fun onRetrieve(notificationJSON: YLNotifyNotificationJSON?)
    }

    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.notification), NotificationManager.IMPORTANCE_DEFAULT)
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
    }

    /**
     * Gets the notifications document; the listener is called with it on the main thread, and not at all when it
     * can't be had.
     */
    @SuppressLint("CheckResult")
    fun retrieveNotificationJSON(requestCacheObservable: RequestCacheObservable, listener: OnRetrieveNotificationListener) {
        val request = Request.Builder().url(YLAPIUtil.getAbsoluteUrl(context, "api/notify")).get()
        requestCacheObservable.create(context, request)
            .map(Gsonizer(YLNotifyNotificationJSON::class.java))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onRetrieve(it) }, { })
    }

    /**
     * When the app was opened from the notification with identifier id, shows that notification over activity.
     */
    fun notifyMessageOnStartup(id: String?, requestCacheObservable: RequestCacheObservable, activity: Activity) {
        if (id.isNullOrEmpty()) {
            return
        }
        retrieveNotificationJSON(requestCacheObservable, object : OnRetrieveNotificationListener {
            override fun onRetrieve(notificationJSON: YLNotifyNotificationJSON?) {
                val entry = notificationJSON?.feed?.entry?.firstOrNull { it?.id == id } ?: return
                val fragmentManager = (activity as? FragmentActivity)?.supportFragmentManager ?: return
                if (!activity.isFinishing && !fragmentManager.isStateSaved) {
                    YLNotificationDialogFragment.newInstance(entry).show(fragmentManager, TAG)
                }
            }
        })
    }

    /**
     * Posts entry (a geofence message) in the status bar; tapping it opens the app, which shows the message.
     */
    fun notifyGeoMessage(entry: YLNotifyNotificationJSON.Entry) {
        val intent = Intent(context, YLSplashActivity::class.java).apply {
            putExtra("notificationIdentifier", entry.id)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val pendingIntent = PendingIntent.getActivity(context, entry.id.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(entry.title)
            .setContentText(entry.summary)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_CLICK, notification)
    }

    companion object {
        private const val TAG = "YLNotifier"
        private const val CHANNEL_ID = "default"

        /** The id of the status bar notification that opens a message. */
        const val NOTIFICATION_CLICK = 1

        @SuppressLint("StaticFieldLeak")
        private var instance: YLNotifier? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): YLNotifier =
            instance ?: YLNotifier(context.applicationContext).also { instance = it }
    }
}
