package li.yapp.sdk.support

import android.app.Application

/**
 * Stand-in for the app's KARTE tracker. The KARTE SDK is not in the library set, so no visitor is
 * tracked: setup does nothing. (The KARTE id that pages ask for is kept by YLDefaultManager.)
 */
class YLKarteTracker {
    companion object {
        fun setup(application: Application) {
        }
    }
}
