/*
 * Turns a geofence broadcast into local notifications. Events with an error code or with no
 * triggering geofences are dropped. Candidate notifications are read from the intent's "entries"
 * extra as a JSON list. For each geofence entered or exited, the matching entry is handed to
 * YLNotifier.
 */
package li.yapp.sdk.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.gson.reflect.TypeToken

import li.yapp.sdk.model.YLNotifier
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON
import li.yapp.sdk.util.YLGsonUtil

internal class YLGeoFenceBroadcastReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val geofencingEvent = GeofencingEvent.fromIntent(intent)

        // -1 means the event carries no error
        if (geofencingEvent.errorCode != -1) {
            Log.e(TAG, "[onReceive] Location Services error: ${geofencingEvent.errorCode}")
            return
        }

        // get the triggered geofences that caused the event
        val trigger = geofencingEvent.triggeringGeofences
        if (trigger == null) {
            Log.e(TAG, "[onReceive] end. trigger is null")
            return
        }

        // If the extra is missing or the parse gives null, the method returns without logging, so
        // nothing is notified.
        val entries = intent?.extras
            ?.getString("entries")
            ?.let { YLGsonUtil.gson().fromJson<List<YLNotifyNotificationJSON.Entry>>(it, object : TypeToken<List<YLNotifyNotificationJSON.Entry>>() {}.type) }
            ?: return

        // Only enter and exit transitions notify; any other transition value matches no branch and
        // is ignored.
        when (geofencingEvent.geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER,
            Geofence.GEOFENCE_TRANSITION_EXIT -> {
                trigger.forEach { singleTrigger ->
                    val requestId = singleTrigger.requestId

                    // Each geofence request id is matched against the entry ids. An empty id never
                    // matches, and with duplicate ids only the first entry in the list is
                    // notified, so one trigger yields at most one notification.
                    entries
                        .firstOrNull { singleEntry ->
                            singleEntry.id.length > 0 && singleEntry.id == requestId
                        }
                        ?.let { entry ->
                            YLNotifier.getInstance(context).notifyGeoMessage(entry)
                        }
                }
            }
        }
    }

    internal companion object {
        internal val TAG = YLGeoFenceBroadcastReceiver::class.java.simpleName
    }
}
