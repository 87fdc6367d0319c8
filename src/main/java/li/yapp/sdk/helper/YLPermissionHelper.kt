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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Runtime permissions.
 */
object YLPermissionHelper {

    /** The permissions the app asks for, by their Android names. */
    enum class Permission(val value: String) {
        CAMERA(Manifest.permission.CAMERA),
        WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION)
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
        val asked = permissions.filter { !onlyMissing || !hasPermissions(activity, listOf(it)) }.map { it.value }
        if (asked.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, asked.toTypedArray(), requestCode)
        }
    }

    /**
     * Asks for permissions from fragment; the answer comes to its onRequestPermissionsResult with requestCode.
     * With onlyMissing true, those granted already aren't asked for again.
     */
    fun requestPermissions(fragment: Fragment, permissions: List<Permission>, onlyMissing: Boolean, requestCode: Int = 10) {
        val context = fragment.context ?: return
        val asked = permissions.filter { !onlyMissing || !hasPermissions(context, listOf(it)) }
        if (asked.isNotEmpty()) {
            fragment.requestPermissions(asked.map { it.value }.toTypedArray(), requestCode)
        }
    }

    /**
     * Shows message (under title, if any) in a dialog with an OK button, in fragmentManager; onClick is called when
     * OK is tapped.
     */
    fun showMessageDialog(activity: Activity, fragmentManager: FragmentManager, title: String?, message: String, onClick: View.OnClickListener? = null) {
        if (activity.isFinishing || fragmentManager.isStateSaved) {
            return
        }
        MessageDialogFragment().apply {
            arguments = Bundle().apply {
                putString(MessageDialogFragment.TITLE, title)
                putString(MessageDialogFragment.MESSAGE, message)
            }
            this.onClick = onClick
        }.show(fragmentManager, MessageDialogFragment.TAG)
    }

    class MessageDialogFragment : DialogFragment() {
        var onClick: View.OnClickListener? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle(arguments?.getString(TITLE))
                .setMessage(arguments?.getString(MESSAGE))
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    onClick?.onClick((dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
                }
                .create()

        companion object {
            const val TAG = "YLPermissionHelper.MessageDialog"
            const val TITLE = "title"
            const val MESSAGE = "message"
        }
    }
}
