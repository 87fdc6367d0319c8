package li.yapp.sdk.analytics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers
import java.util.Date
import li.yapp.sdk.analytics.YLYappliAnalytics.Event

/**
 * The app's analytics: screens and events are recorded through [YLYappliAnalytics], which sends them to the API.
 * The names and values that callers pass are recorded as they are. Each screen view also becomes the source
 * screen that content pages opened next are told about ([sourceScreenName], [sourceScreenNameId]).
 */
object YLAnalytics {
    private val TAG = YLAnalytics::class.java.simpleName

    private const val TYPE_SCREEN = "screen"
    private const val TYPE_EVENT = "event"
    private const val TYPE_USER = "user"

    private val disposables = CompositeDisposable()

    /**
     * The title of the last screen viewed, or null when that screen had none.
     */
    @JvmStatic
    var sourceScreenName: String? = null
        private set

    /**
     * The id of the last screen viewed, or null when that screen had none.
     */
    @JvmStatic
    var sourceScreenNameId: String? = null
        private set

    /**
     * Records that the user started the app and was registered with the API (bootstrap).
     */
    @JvmStatic
    fun sendUser(application: Application) {
        record(application, Event(TYPE_USER))
    }

    /**
     * Stops the recordings still running.
     */
    @JvmStatic
    fun dispose() {
        disposables.clear()
    }

    // region screens

    /**
     * A custom (web) screen with its feed's title and id. Screens that [needsYappliAnalytics] is false for (forms,
     * logins, contact and legal details) are not recorded.
     */
    @JvmStatic
    fun sendScreenTrackingForCustom1(activity: Activity, screenMetaData: String?, id: String?, title: String?, url: String?, needsYappliAnalytics: Boolean) {
        if (needsYappliAnalytics) {
            sendScreen(activity, Event(TYPE_SCREEN, "custom", title = title, id = id, url = url, meta = screenMetaData))
        }
    }

    /**
     * A custom (web) screen known only by its URL; see [sendScreenTrackingForCustom1].
     */
    @JvmStatic
    fun sendScreenTrackingForCustom2(activity: Activity, url: String?, needsYappliAnalytics: Boolean) {
        if (needsYappliAnalytics) {
            sendScreen(activity, Event(TYPE_SCREEN, "custom", url = url))
        }
    }

    @JvmStatic
    fun sendScreenTrackingForPointsCard(activity: Activity, title: String?, id: String?) {
        sendScreen(activity, Event(TYPE_SCREEN, "points_card", title = title, id = id))
    }

    @JvmStatic
    fun sendScreenTrackingForPointsCardUrl(activity: Activity, url: String?) {
        sendScreen(activity, Event(TYPE_SCREEN, "points_card", url = url))
    }

    @JvmStatic
    fun sendScreenTrackingForIntroduction(activity: Activity, url: String?) {
        sendScreen(activity, Event(TYPE_SCREEN, "introduction", url = url))
    }

    @JvmStatic
    fun sendScreenTrackingForLegalMaster(activity: Activity, title: String?, id: String?) {
        sendScreen(activity, Event(TYPE_SCREEN, "legal_master", title = title, id = id))
    }

    @JvmStatic
    fun sendScreenTrackingForVideoPlay(activity: Activity, title: String?, id: String?) {
        sendScreen(activity, Event(TYPE_SCREEN, "video_play", title = title, id = id))
    }

    @JvmStatic
    fun sendScreenTrackingForAR(activity: Activity, title: String?, id: String?) {
        sendScreen(activity, Event(TYPE_SCREEN, "ar", title = title, id = id))
    }

    @JvmStatic
    fun sendScreenTrackingForCodeReader(activity: Activity) {
        sendScreen(activity, Event(TYPE_SCREEN, "code_reader"))
    }

    @JvmStatic
    fun sendScreenTrackingForBookMaster(activity: Activity, title: String?, id: String?) {
        sendScreen(activity, Event(TYPE_SCREEN, "book_master", title = title, id = id))
    }

    @JvmStatic
    fun sendScreenTrackingForBookReader(activity: Activity, title: String?, id: String?) {
        sendScreen(activity, Event(TYPE_SCREEN, "book_reader", title = title, id = id))
    }

    /**
     * A product list with its tab's [id] and the [screenNameId] of the list.
     */
    @JvmStatic
    fun sendScreenTrackingForEcMaster(activity: Activity, title: String?, id: String?, screenNameId: String?) {
        sendScreen(activity, Event(TYPE_SCREEN, "ec_master", title = title, id = id, screenNameId = screenNameId))
    }

    /**
     * A product with its tab's [id] and the [screenNameId] of the product.
     */
    @JvmStatic
    fun sendScreenTrackingForEcDetail(activity: Activity, title: String?, id: String?, screenNameId: String?) {
        sendScreen(activity, Event(TYPE_SCREEN, "ec_detail", title = title, id = id, screenNameId = screenNameId))
    }

    @JvmStatic
    fun sendScreenTrackingForNotification(activity: Activity, title: String?, id: String?) {
        sendScreen(activity, Event(TYPE_SCREEN, "notification", title = title, id = id))
    }

    /**
     * The music player's album list with the album's title and the [screenNameId] of the album.
     */
    @JvmStatic
    fun sendScreenTrackingForMusicList(activity: Activity, title: String?, screenNameId: String?) {
        sendScreen(activity, Event(TYPE_SCREEN, "music_list", title = title, screenNameId = screenNameId))
    }

    /**
     * The music player with the album's title, the track's title (as the label) and the [screenNameId] of the album.
     */
    @JvmStatic
    fun sendScreenTrackingForMusicPlayer(activity: Activity, title: String?, musicTitle: String?, screenNameId: String?) {
        sendScreen(activity, Event(TYPE_SCREEN, "music_player", title = title, screenNameId = screenNameId, label = musicTitle))
    }

    // endregion

    // region events

    /**
     * A code read by the code reader.
     */
    @JvmStatic
    fun sendEventForCodeReaderRead(activity: Activity, code: String?) {
        record(activity, Event(TYPE_EVENT, "code_reader_read", label = code))
    }

    /**
     * A push notification's link opened from its dialog; [updated] is the notification's date.
     */
    @JvmStatic
    fun sendEventPushDetail(activity: Activity, summary: String?, updated: Date?) {
        record(activity, Event(TYPE_EVENT, "push_detail", summary = summary, date = updated))
    }

    /**
     * A push notification's dialog closed without opening it.
     */
    @JvmStatic
    fun sendEventPushClose(activity: Activity, summary: String?, updated: Date?) {
        record(activity, Event(TYPE_EVENT, "push_close", summary = summary, date = updated))
    }

    @JvmStatic
    fun sendEventForNotificationOpen(activity: Activity, summary: String?, date: Date?) {
        record(activity, Event(TYPE_EVENT, "notification_open", summary = summary, date = date))
    }

    @JvmStatic
    fun sendEventForNotificationDetail(activity: Activity, summary: String?, date: Date?) {
        record(activity, Event(TYPE_EVENT, "notification_detail", summary = summary, date = date))
    }

    @JvmStatic
    fun sendEventForEcImageExpand(activity: Activity, category: String?, action: String?, label: String?) {
        record(activity, Event(TYPE_EVENT, "ec_image_expand", category = category, action = action, label = label))
    }

    @JvmStatic
    fun sendEventForEcColorChange(activity: Activity, category: String?, action: String?, label: String?) {
        record(activity, Event(TYPE_EVENT, "ec_color_change", category = category, action = action, label = label))
    }

    @JvmStatic
    fun sendEventForEcSizeChange(activity: Activity, category: String?, action: String?, label: String?) {
        record(activity, Event(TYPE_EVENT, "ec_size_change", category = category, action = action, label = label))
    }

    @JvmStatic
    fun sendEventForEcAddCart(activity: Activity, category: String?, action: String?, label: String?) {
        record(activity, Event(TYPE_EVENT, "ec_add_cart", category = category, action = action, label = label))
    }

    @JvmStatic
    fun sendEventForEcMoveCart(activity: Activity, category: String?, action: String?, label: String?) {
        record(activity, Event(TYPE_EVENT, "ec_move_cart", category = category, action = action, label = label))
    }

    // endregion

    /**
     * Records the screen view and makes it the source screen. On EC screens the source id is the [Event.screenNameId].
     */
    private fun sendScreen(activity: Activity, event: Event) {
        sourceScreenName = event.title
        sourceScreenNameId = event.screenNameId ?: event.id
        record(activity, event)
    }

    /**
     * Stores the event off the main thread; a failure is logged and the event is lost.
     */
    private fun record(context: Context, event: Event) {
        val application = context.applicationContext
        val observer = object : DisposableCompletableObserver() {
            override fun onComplete() {
                disposables.delete(this)
            }

            override fun onError(e: Throwable) {
                Log.e(TAG, "[record] e.message=${e.message}", e)
                disposables.delete(this)
            }
        }
        disposables.add(observer)
        YLYappliAnalytics.record(application, event)
            .subscribeOn(Schedulers.io())
            .subscribe(observer)
    }
}
