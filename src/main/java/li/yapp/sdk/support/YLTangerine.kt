package li.yapp.sdk.support

import android.app.Activity

/**
 * Stand-in for the app's Tangerine beacon wrapper. The Tangerine SDK is not in the library set, so
 * no beacon is scanned and this stand-in asks for no permission: the member id a page gives is
 * kept, every other call does nothing.
 */
class YLTangerine {
    companion object {
        /** The member id the signed-in page set last; null until one is set. */
        @Volatile
        var memberId: String? = null

        fun setup(activity: Activity) {
        }

        fun release() {
        }

        fun startScanning() {
        }

        fun stopScanning() {
        }

        /** No permission was asked for by this stand-in, so there is no result of its own to handle. */
        fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        }
    }
}
