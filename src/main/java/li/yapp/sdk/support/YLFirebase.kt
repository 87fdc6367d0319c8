package li.yapp.sdk.support

import android.app.Application

/**
 * Stand-in for the app's Firebase wrapper. The Firebase SDK (core, analytics) is not in the library
 * set, so there is no Firebase app to start: setup does nothing and the app runs without it.
 */
object YLFirebase {
    fun setup(application: Application) {
    }
}
