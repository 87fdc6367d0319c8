/*
 * Sends geofence broadcasts to YLGeoFenceBroadcastReceiver the way Play services would, then
 * checks the notifications it posts. geofencePendingIntent() builds the broadcast that carries the
 * messages as JSON, and transition() builds the extras that GeofencingEvent reads. send() merges
 * the second into the first. postedNotifications() idles the main looper so the receiver's work is
 * done before the notification manager is read.
 */
package li.yapp.sdk.receiver

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.Geofence
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.fragment.YLNotificationDialogFragment
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON
import li.yapp.sdk.util.YLGsonUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YLGeoFenceBroadcastReceiverTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The summary is the title plus "!", so the notification's title and text can be told apart.
     */
    private fun entry(id: String, title: String) = YLNotifyNotificationJSON.Entry().apply {
        this.id = id
        this.title = title
        summary = "$title!"
    }

    /**
     * What the app hands Play services when it adds its geofences: a broadcast to the receiver (as the manifest
     * declares it) with the geofence messages.
     */
    private fun geofencePendingIntent(): PendingIntent {
        // setClassName makes the broadcast explicit to the receiver class. The entries extra is a
        // JSON list of the two messages.
        val intent = Intent().setClassName(app, "li.yapp.sdk.receiver.YLGeoFenceBroadcastReceiver")
            .putExtra("entries", YLGsonUtil.gson().toJson(listOf(entry("shop-front", "Welcome to the shop"), entry("station", "Mind the gap"))))
        // FLAG_MUTABLE lets send() fill in the transition extras. FLAG_UPDATE_CURRENT replaces the
        // extras of an earlier matching PendingIntent.
        return PendingIntent.getBroadcast(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }

    /** What Play services fills in when a geofence is crossed (GeofencingEvent.fromIntent reads it). */
    private fun transition(transition: Int, requestId: String, errorCode: Int = -1): Intent {
        // The request id picks the message: it has to equal an entry's id, and an id that matches
        // none posts nothing.
        val geofence = Geofence.Builder()
            .setRequestId(requestId)
            .setCircularRegion(35.68, 139.76, 100f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
            .build()
        // The extra names are those GeofencingEvent.fromIntent reads. The geofence goes in as
        // SafeParcelable bytes inside a list.
        return Intent()
            .putExtra("gms_error_code", errorCode)
            .putExtra("com.google.android.location.intent.extra.transition", transition)
            .putExtra("com.google.android.location.intent.extra.geofence_list",
                arrayListOf(SafeParcelableSerializer.serializeToBytes(geofence as SafeParcelable)))
    }

    private fun postedNotifications(): List<Notification> {
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    }

    @Test
    fun enteringOrLeavingAGeofencePostsItsMessage() {
        // Leaving the station geofence posts its message, with the title as title and the summary
        // as text.
        geofencePendingIntent().send(app, 0, transition(Geofence.GEOFENCE_TRANSITION_EXIT, "station"))

        val notification = postedNotifications().single()
        assertEquals("Mind the gap", shadowOf(notification).contentTitle)
        assertEquals("Mind the gap!", shadowOf(notification).contentText)
    }

    @Test
    fun dwellingAndErrorsPostNothing() {
        // Each of these is expected to post nothing: a dwell transition, an event with an error
        // code, and a request id that matches no entry.
        geofencePendingIntent().send(app, 0, transition(Geofence.GEOFENCE_TRANSITION_DWELL, "shop-front"))
        geofencePendingIntent().send(app, 0, transition(Geofence.GEOFENCE_TRANSITION_ENTER, "shop-front", errorCode = 1000))
        geofencePendingIntent().send(app, 0, transition(Geofence.GEOFENCE_TRANSITION_ENTER, "elsewhere"))

        assertEquals(0, postedNotifications().size)
    }

    @Test
    fun theMessagesNotificationOpensTheAppWhichShowsTheMessageThatOpensItsLink() {
        geofencePendingIntent().send(app, 0, transition(Geofence.GEOFENCE_TRANSITION_ENTER, "shop-front"))
        // savedIntent is the intent the notification launches when tapped.
        val tapped = shadowOf(postedNotifications().single().contentIntent).savedIntent

        val main = AppLauncher.start(tapped)
        // the first tab's screen, the legal list that the message links to as well
        val tab = AppLauncher.front<YLLegalFragment>(main)
        // The message appears as a dialog fragment over the tab.
        val message = AppLauncher.waitFor {
            main.supportFragmentManager.fragments.firstOrNull { it is YLNotificationDialogFragment }
        }
        // Tapping the message's image opens its link.
        message.requireView().findViewById<android.view.View>(R.id.image_view).performClick()

        // Waits for a YLLegalFragment other than the tab's own to come to the front.
        val legal = AppLauncher.waitFor { AppLauncher.front<YLLegalFragment>(main).takeIf { it !== tab } }
        assertEquals("About", legal.arguments?.getString(YLRouter.ARG_NAVIGATION_TITLE))
        // The dialog is gone once its link has opened.
        assertNull(main.supportFragmentManager.fragments.firstOrNull { it is YLNotificationDialogFragment })
    }
}
