package li.yapp.sdk.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import li.yapp.sdk.view.dialog.YLMessageDialog

/**
 * Runtime permissions.
 */
object YLPermissionHelper {

    /** The permissions the app asks for, by their manifest names. */
    enum class Permission(val manifestName: String) {
        CAMERA(Manifest.permission.CAMERA),
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Whether every one of permissions is granted. */
    fun hasPermissions(context: Context, permissions: List<Permission>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it.manifestName) == PackageManager.PERMISSION_GRANTED }

    /**
     * Asks the user for permissions on behalf of fragment, which gets the answer in onRequestPermissionsResult
     * with requestCode. With onlyMissing the permissions already granted are left out of the request.
     */
    fun requestPermissions(fragment: Fragment, permissions: List<Permission>, onlyMissing: Boolean, requestCode: Int = 10) {
        val context = fragment.context
        val names = permissions
            .filter { !onlyMissing || context == null || !hasPermissions(context, listOf(it)) }
            .map { it.manifestName }
        fragment.requestPermissions(names.toTypedArray(), requestCode)
    }

    /** Whether every permission of a request was granted (an empty result, a cancelled request, is not). */
    fun isGranted(grantResults: IntArray): Boolean =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    /**
     * Tells the user about a permission (one that is missing, or what to do now that it is granted) in a message
     * dialog with an OK button, whose tap calls onClick.
     */
    fun showMessageDialog(activity: Activity, fragmentManager: FragmentManager, title: String?, message: String,
                          onClick: View.OnClickListener? = null) {
        val text = if (title.isNullOrEmpty()) message else "$title\n\n$message"
        val dialog = YLMessageDialog.newInstance(text, activity.getString(android.R.string.ok))
        dialog.positiveClickListener = onClick
        dialog.show(fragmentManager, "PermissionMessageDialog")
    }
}
