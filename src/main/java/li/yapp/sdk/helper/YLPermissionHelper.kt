package li.yapp.sdk.helper

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Runtime permissions.
 */
object YLPermissionHelper {

    /** The permissions the app asks for, by their Android names. */
    enum class Permission(val value: String) {
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Whether every permission of a request was granted (an empty result, a cancelled request, is not). */
    fun isGranted(grantResults: IntArray): Boolean =
        grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    /** Whether the app holds every one of permissions. */
    fun hasPermissions(context: Context, permissions: List<Permission>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it.value) == PackageManager.PERMISSION_GRANTED }

    /**
     * Asks the user for permissions (only those not held yet when onlyMissing is true); the answer comes to the
     * activity's onRequestPermissionsResult with requestCode.
     */
    fun requestPermissions(activity: Activity, permissions: List<Permission>, onlyMissing: Boolean, requestCode: Int = 10) {
        val asked = permissions
            .filter { !onlyMissing || ContextCompat.checkSelfPermission(activity, it.value) != PackageManager.PERMISSION_GRANTED }
            .map { it.value }
        if (asked.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, asked.toTypedArray(), requestCode)
        }
    }

    /** Shows message (under title, when there is one) in a dialog with an OK button, which calls onClick. */
    fun showMessageDialog(
        activity: Activity,
        fragmentManager: FragmentManager,
        title: String?,
        message: String,
        onClick: View.OnClickListener? = null
    ) {
        if (activity.isFinishing) return
        MessageDialogFragment().also {
            it.arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_MESSAGE, message)
            }
            it.onClick = onClick
        }.show(fragmentManager, MessageDialogFragment::class.java.simpleName)
    }

    private const val ARG_TITLE = "title"
    private const val ARG_MESSAGE = "message"

    class MessageDialogFragment : DialogFragment() {
        var onClick: View.OnClickListener? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle(arguments?.getString(ARG_TITLE))
                .setMessage(arguments?.getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok) { _, _ -> onClick?.onClick(null) }
                .create()
    }
}
