/*
 * Checks the GPS check-in dialog's permission flow using Robolectric's permission shadows. show
 * creates the dialog with its message, records each permission answer in answers and each close in
 * closed, and waits until it is showing. Tests either grant ACCESS_FINE_LOCATION on the
 * application before starting, in which case the dialog answers true and makes no request, or read
 * the activity's last permission request and feed a result back through
 * onRequestPermissionsResult, the call that delivers the user's choice to the activity.
 */
package li.yapp.sdk.view.dialog.checkin

import android.Manifest
import android.content.pm.PackageManager
import android.widget.TextView
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.view.activity.YLMainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The GPS check-in dialog opened over the main screen (newInstance + show): it asks for the fine location and
 * tells its listener whether the app may use it.
 */
@RunWith(RobolectricTestRunner::class)
class YLGPSDialogTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * Permissions granted through this application's shadow are what the app's permission checks
     * see.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val answers = mutableListOf<Boolean>()
    /**
     * Counts onDialogClosed calls.
     */
    private var closed = 0

    private fun show(main: YLMainActivity): YLGPSDialog {
        val dialog = YLGPSDialog.newInstance("Check in at a shop near you")
        dialog.requestPermissionListener = object : YLGPSDialog.OnRequestPermissionListener {
            override fun onRequestPermissionFinished(isPermissionGranted: Boolean) {
                answers += isPermissionGranted
            }
        }
        dialog.dialogCloseListener = object : YLGPSDialog.OnDialogCloseListener {
            override fun onDialogClosed() {
                closed++
            }
        }
        dialog.show(main.supportFragmentManager, YLGPSDialog.TAG)
        // show only commits a transaction, so wait until the dialog is actually showing.
        AppLauncher.waitFor { dialog.dialog?.isShowing }
        return dialog
    }

    @Test
    fun withoutTheLocationItAsksForItAndTellsTheAnswer() {
        val main = AppLauncher.start()
        val dialog = show(main)
        assertEquals("Check in at a shop near you", dialog.dialog!!.findViewById<TextView>(R.id.content_text).text.toString())

        val request = AppLauncher.waitFor { shadowOf(main).lastRequestedPermission }
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions)
        // No answer is given before the request's result comes back.
        assertTrue(answers.isEmpty())

        // Granted before delivering the result so the app's own permission check agrees with the
        // result passed in.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The request code must be the one the activity asked with for the result to reach the
        // dialog's handler.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf(true), answers)
    }

    @Test
    fun aRefusalIsToldAsNotGranted() {
        val main = AppLauncher.start()
        show(main)

        val request = AppLauncher.waitFor { shadowOf(main).lastRequestedPermission }
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf(false), answers)
    }

    @Test
    fun withTheLocationAlreadyAllowedItAnswersAtOnceAndAsksNothing() {
        // Granted before the activity starts, so the dialog finds the permission already there.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = AppLauncher.start()
        show(main)

        assertEquals(listOf(true), answers)
        // Null means no request was made at any point.
        assertNull(shadowOf(main).lastRequestedPermission)
    }

    @Test
    fun theCancelButtonClosesItAndTellsTheCloseListener() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = AppLauncher.start()
        val dialog = show(main)

        dialog.dialog!!.findViewById<android.view.View>(R.id.cancel_button).performClick()
        AppLauncher.waitFor { closed == 1 }
        // Once closed, the dialog fragment is gone from the manager under its tag.
        assertNull(main.supportFragmentManager.findFragmentByTag(YLGPSDialog.TAG))
    }
}
