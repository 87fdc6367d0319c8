package li.yapp.sdk.util

import android.util.Log

/**
 * The app's debug log.
 */
object YLLog {

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
