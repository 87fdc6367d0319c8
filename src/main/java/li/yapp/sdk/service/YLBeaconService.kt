package li.yapp.sdk.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import li.yapp.sdk.IYLBeaconService

/**
 * Bound service that looks for the app's beacons while the app asks it to. Beacon scanning hardware
 * isn't available here: the service keeps what it is asked and detects nothing.
 */
class YLBeaconService : Service() {

    /** Whether regions may be detected (the app is in the foreground), as last asked. */
    @Volatile
    var canDetectRegion = false
        private set

    private val binder = object : IYLBeaconService.Stub() {
        override fun updateBeacons() {
            // No beacon can be seen here, so there is nothing to reload.
            Log.d(TAG, "[updateBeacons]")
        }

        override fun canDetectRegion(canDetect: Boolean) {
            Log.d(TAG, "[canDetectRegion] canDetect=$canDetect")
            this@YLBeaconService.canDetectRegion = canDetect
        }
    }

    override fun onBind(intent: Intent): IBinder = binder

    companion object {
        private const val TAG = "YLBeaconService"
    }
}
