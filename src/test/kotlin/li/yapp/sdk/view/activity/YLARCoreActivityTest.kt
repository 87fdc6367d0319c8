/*
 * Tests the AR flow under Robolectric: an AR link in a list starts YLARCoreActivity for a result,
 * and the activity checks its extras, asks for the camera, and then asks ARCore to install. A set
 * of private helpers finds a DialogFragment's dialog by tag, reads its message and taps its OK
 * button, which lets each error test assert the text and then check that OK finishes the activity.
 * ARCore's answers are forced through ShadowArCoreApk, whose failure field is set before each
 * activity is built. The last test builds the view model chain by hand and loads the AR document
 * from the test API.
 */
package li.yapp.sdk.view.activity

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.ar.core.exceptions.UnavailableApkTooOldException
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException
import com.google.ar.core.exceptions.UnavailableSdkTooOldException
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.fragment.YLLegalFragment
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.repository.fragment.YLARCoreAugmentedImageRemoteDataSource
import li.yapp.sdk.repository.fragment.YLARCoreAugmentedImageRepository
import li.yapp.sdk.usecase.fragment.YLARCoreAugmentedImageUseCase
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.view.fragment.YLARCoreAugmentedImageFragment
import li.yapp.sdk.viewmodel.fragment.YLARCoreAugmentedImageViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * AR: a link to an AR document (api/ar/<controller>/...) starts the AR screen for its result. The AR session
 * itself needs a device with ARCore (and its native library): here ARCore isn't installed, so these tests cover the
 * screen's checks (extras, camera permission, ARCore's install) and its error dialogs (ARCore's answers as a device
 * would give them, ShadowArCoreApk), and the document the screen loads.
 */
@RunWith(RobolectricTestRunner::class)
class YLARCoreActivityTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * A getter, so each use reads the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Makes an app-relative API path absolute in the same way the app builds its own URLs, so
     * strings compared in the assertions match exactly.
     */
    private fun own(path: String) = YLAPIUtil.getAbsoluteUrl(app, path)

    /**
     * A null argument leaves its extra out, so arIntent(null, null) carries neither the URL nor
     * the controller.
     */
    private fun arIntent(controller: String?, url: String?) = Intent(app, YLARCoreActivity::class.java).apply {
        url?.let { putExtra(YLARCoreActivity.EX_REQUEST_URL, it) }
        controller?.let { putExtra(YLARCoreActivity.EX_CONTROLLER, it) }
    }

    /** The dialog shown in fragmentManager under tag, once shown. */
    private fun dialog(fragmentManager: FragmentManager, tag: String): Dialog = AppLauncher.waitFor {
        // Dialog fragments are added in a pending transaction; running it first lets
        // findFragmentByTag see them on this pass.
        fragmentManager.executePendingTransactions()
        (fragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.takeIf { it.isShowing }
    }

    /**
     * Takes the first text under the dialog's window; these message dialogs are expected to show
     * their message before any button text.
     */
    private fun message(dialog: Dialog) = AppLauncher.texts(dialog.window!!.decorView).first()

    /** Taps the OK button of dialog (an AppCompat or a framework alert). */
    private fun tapOK(dialog: Dialog) {
        // The app may show either kind of alert dialog, so the AppCompat one is tried first and
        // the framework one after; any other dialog makes the cast throw.
        val button = (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
            ?: (dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        button.performClick()
        // Clicking only posts the dismissal and the reaction to it; idling the main looper runs
        // them before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anARLinkOfAListStartsTheARScreenForItsResult() {
        val main = AppLauncher.start()
        val screen = AppLauncher.waitFor { YLRouter.rootOf(main)?.frontFragments?.firstOrNull() }
        YLRouter.redirectToUrl(screen, own("api/tab/legal/3"), false)
        val media = AppLauncher.waitFor { YLRouter.rootOf(main)?.frontFragments?.firstOrNull() as? YLLegalFragment }
        // Keeps laying out the main activity until the legal list has created its four rows, so a
        // row exists to click.
        val list = AppLauncher.waitFor {
            AppLauncher.layout(main)
            media.view?.findViewById<ListView>(R.id.list)?.takeIf { it.childCount == 4 }
        }

        // Clicks the second row, which links to an AR document.
        list.performItemClick(list.getChildAt(1), 1, 1)

        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(YLARCoreActivity::class.java.name, started.intent.component!!.className)
        // Only the low 16 bits are compared, because FragmentActivity puts its own bits above the
        // request code when it starts an activity for a fragment.
        assertEquals(4, started.requestCode and 0xffff)
        assertEquals(own("api/ar/augmented_image/1"), started.intent.getStringExtra(YLARCoreActivity.EX_REQUEST_URL))
        // The controller is the path segment right after api/ar in the link.
        assertEquals("augmented_image", started.intent.getStringExtra(YLARCoreActivity.EX_CONTROLLER))
    }

    @Test
    fun withoutItsExtrasTheScreenSaysARIsNotSupportedAndOKClosesIt() {
        // Built with no extras at all, the screen cannot tell which AR mode to run.
        val ar = Robolectric.buildActivity(YLARCoreActivity::class.java, arIntent(null, null)).setup().get()

        val dialog = dialog(ar.supportFragmentManager, "MessageDialog")
        assertEquals("This device does not support AR.", message(dialog))
        tapOK(dialog)
        assertTrue(ar.isFinishing)
    }

    @Test
    fun theARSnapIsNotInThisAppSoItsControllerGetsTheNotSupportedMessage() {
        // The URL and controller are both well formed, yet the arsnap controller gets the same
        // not-supported message.
        val ar = Robolectric.buildActivity(YLARCoreActivity::class.java, arIntent("arsnap", own("api/ar/arsnap/1"))).setup().get()

        assertEquals("This device does not support AR.", message(dialog(ar.supportFragmentManager, "MessageDialog")))
    }

    @Test
    fun aDeniedCameraPermissionIsExplainedAndClosesTheScreen() {
        // Robolectric grants no permissions by default, so the fragment asks for the camera as
        // soon as it starts.
        val ar = Robolectric.buildActivity(YLARCoreActivity::class.java, arIntent("augmented_image", own("api/ar/augmented_image/1"))).setup().get()
        val fragment = ar.supportFragmentManager.findFragmentById(R.id.content) as YLARCoreAugmentedImageFragment
        val asked = shadowOf(ar).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())

        // Passes a denial straight to the fragment, as the platform would after its permission
        // prompt.
        fragment.onRequestPermissionsResult(10, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        // This dialog lives in the fragment's child fragment manager under the permission helper's
        // tag, not in the activity's.
        val dialog = dialog(fragment.childFragmentManager, YLPermissionHelper.MessageDialogFragment.TAG)
        assertEquals("The app has no permission to use the camera. Allow it in the app's settings.", message(dialog))
        tapOK(dialog)
        assertTrue(ar.isFinishing)
    }

    @Test
    fun withTheCameraAllowedTheScreenAsksARCoreToInstallItself() {
        // Granting before the activity is built skips the prompt. With no ARCore installed, the
        // install request then opens ARCore's install activity and no error dialog appears.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val ar = Robolectric.buildActivity(YLARCoreActivity::class.java, arIntent("augmented_image", own("api/ar/augmented_image/1"))).setup().get()

        assertEquals("com.google.ar.core.InstallActivity", shadowOf(ar).nextStartedActivity.component!!.className)
        val fragment = ar.supportFragmentManager.findFragmentById(R.id.content) as YLARCoreAugmentedImageFragment
        assertNull(fragment.childFragmentManager.findFragmentByTag("MessageDialog"))
    }

    /** The message the AR screen shows when asking for ARCore throws failure; OK closes the screen. */
    private fun messageFor(failure: Exception): String {
        // failure is static, so each call sets it before building a fresh activity, and the five
        // calls in one test each see their own exception.
        ShadowArCoreApk.failure = failure
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val ar = Robolectric.buildActivity(YLARCoreActivity::class.java, arIntent("augmented_image", own("api/ar/augmented_image/1"))).setup().get()
        val fragment = ar.supportFragmentManager.findFragmentById(R.id.content) as YLARCoreAugmentedImageFragment
        val dialog = dialog(fragment.childFragmentManager, "MessageDialog")
        val message = message(dialog)
        tapOK(dialog)
        assertTrue(ar.isFinishing)
        return message
    }

    @Test
    @Config(shadows = [ShadowArCoreApk::class], instrumentedPackages = ["com.google.ar.core"])
    fun eachARCoreFailureHasItsMessage() {
        // A declined install and a missing ARCore share one message; an outdated ARCore, an
        // outdated SDK and an incompatible device each get their own.
        assertEquals("Install Google Play Services for AR to use AR.", messageFor(UnavailableUserDeclinedInstallationException()))
        assertEquals("Install Google Play Services for AR to use AR.", messageFor(UnavailableArcoreNotInstalledException()))
        assertEquals("Update Google Play Services for AR to use AR.", messageFor(UnavailableApkTooOldException()))
        assertEquals("Update the app to use AR.", messageFor(UnavailableSdkTooOldException()))
        assertEquals("This device does not support AR.", messageFor(UnavailableDeviceNotCompatibleException()))
    }

    @Test
    fun theARDocumentGivesEachContentItsModelMarkerDocumentAndLink() {
        // Wires the same service, data source, repository and use case the screen would use, so
        // the real AR document is fetched and parsed.
        val service = YLRetrofitModule.provideYLService(app)
        val viewModel = YLARCoreAugmentedImageViewModel(YLARCoreAugmentedImageUseCase(
            YLARCoreAugmentedImageRepository(YLARCoreAugmentedImageRemoteDataSource(service))))
        val screens = ArrayList<Pair<String, String?>>()
        viewModel.callBack = object : YLARCoreAugmentedImageViewModel.CallBack {
            override fun sendScreen(screenName: String, id: String?) { screens.add(screenName to id) }
            // A failed load is rethrown so it fails the test instead of being shown.
            override fun showReloadDataError(error: Throwable) = throw error
            override fun finish() {}
        }
        // requestUrl has to be set before reloadData, which loads from it.
        viewModel.requestUrl = own("api/ar/augmented_image/1")

        viewModel.reloadData()

        // The document holds exactly one content; single() fails on any other count.
        val content = AppLauncher.waitFor { viewModel.contents.value }.single()
        assertEquals(own("models/ar/sign.glb"), content.glbUrl)
        assertEquals(own("api/ar/marker/1"), content.jsonUrl)
        assertEquals(own("api/tab/legal/1"), content.link!!._href)
        assertEquals("found", content.analytics!!.action)
        // The screen name and id are sent after loading, so the first recorded pair is awaited
        // rather than read at once.
        assertEquals("AR pictures" to "ar-1", AppLauncher.waitFor { screens.firstOrNull() })
    }
}
