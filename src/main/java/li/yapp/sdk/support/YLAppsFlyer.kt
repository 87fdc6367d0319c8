package li.yapp.sdk.support

import android.app.Application
import android.content.Context

/**
 * Stand-in for the app's AppsFlyer wrapper. The AppsFlyer SDK is not in the library set, so no
 * install or event is tracked: each call does nothing and the app runs without it.
 */
object YLAppsFlyer {
    @JvmStatic
    fun setup(application: Application) {
    }

    @JvmStatic
    fun dispose(application: Application) {
    }

    /** Would report the web view's visit of [uriString] as an in-app event; nothing is sent. */
    fun sendWebViewEvent(context: Context, uriString: String) {
    }
}
