package li.yapp.sdk.viewmodel.fragment

import android.util.Log
import li.yapp.sdk.util.YLLog

/**
 * Writes this message to the debug log under tag.
 */
internal fun String.log(tag: String) {
    YLLog.debug(tag, this)
}

/**
 * Writes message and this error's stack trace to the error log under tag.
 */
internal fun Throwable.showStackTrace(message: String, tag: String) {
    Log.e(tag, message, this)
}
