package li.yapp.sdk.support

import android.app.Application

/**
 * Stand-in for the app's Rakuten point card wrapper. The Rakuten point card SDK is not in the
 * library set, so there is no card to set up: initialize does nothing.
 */
class YLRakutenPointCard {
    companion object {
        fun initialize(application: Application) {
        }
    }
}
