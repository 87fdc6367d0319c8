package li.yapp.sdk.helper

import android.content.pm.PackageManager

/**
 * Runtime permissions.
 */
object YLPermissionHelper {

    /** Whether every permission of a request was granted (an empty result, a cancelled request, is not). */
    fun isGranted(grantResults: IntArray): Boolean =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}
