/*
 * Base fragment that opens an ARCore Session on resume and leaves the session's features,
 * configuration and per-resume work to subclasses through open hooks. onCreate asks for any
 * missing permissions. The first onResume that finds the permissions held and ARCore ready creates
 * and configures arSession. Any failure is mapped to a message that is logged and shown in a
 * dialog whose button finishes the activity, and the session is discarded. After a successful
 * setup, shouldConfigureSession makes reloadData run on that resume and every later one, while
 * resumeSession runs on every resume regardless.
 */
package li.yapp.sdk.view.fragment

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.google.ar.core.ArCoreApk
import com.google.ar.core.Config
import com.google.ar.core.Session
import com.google.ar.core.exceptions.CameraNotAvailableException
import com.google.ar.core.exceptions.UnavailableApkTooOldException
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException
import com.google.ar.core.exceptions.UnavailableSdkTooOldException
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException
import li.yapp.sdk.R
import li.yapp.sdk.helper.YLPermissionHelper
import li.yapp.sdk.view.dialog.YLMessageDialog

@TargetApi(Build.VERSION_CODES.N)
open class YLARCoreBaseFragment : Fragment() {

    // ARCore関連（必須）
    protected var arSession: Session? = null
    /**
     * Turned true once ARCore reports INSTALL_REQUESTED, so the next resume passes false to
     * requestInstall and gets the outcome of that prompt instead of a fresh one.
     */
    private var installRequested: Boolean = false


    // ARCore関連（必要であれば上塗り）
    protected open var permissions: List<YLPermissionHelper.Permission> = listOf(YLPermissionHelper.Permission.CAMERA)
    /**
     * String shown when the permission request comes back denied; subclasses can override it
     * together with permissions.
     */
    protected open var permissionErrorMessageId: Int = R.string.arcore_message_not_found_camera_permission


    /**
     * Set true only after a session is created without error and never reset here, so reloadData
     * keeps running on every later resume.
     */
    var shouldConfigureSession = false


    // -----------------------------------------------------------------------------------------------------------------
    // region ARCore関連（要オーバーライド）
    // -----------------------------------------------------------------------------------------------------------------

    protected open fun configureSession() {}

    /**
     * デフォルト値はFeatureなし
     * 特定のFeatureを有効にしたい場合はFeatureを追加した値を返す
     */
    protected open fun getSessionFeatures(): Set<Session.Feature>? {
        // Null makes createSession use the feature-less Session constructor.
        return null
    }

    /**
     * onResumeのたびに呼ばれる（セッション再開用）
     */
    protected open fun resumeSession() {}

    /**
     * Config変更、初期化などを行う
     * 戻り値はsessionのconfigureに渡される
     */
    protected open fun getSessionConfiguration(session: Session): Config? {
        // Whatever this returns is handed straight to arSession.configure right after the session
        // is created.
        return null
    }

    /**
     * 再度ExternalDataを読み込んだり、再描画する場合など必要に応じてオーバーライド
     */
    protected open fun reloadData() {}

    // endregion


    // -----------------------------------------------------------------------------------------------------------------
    // region ライフサイクル
    // -----------------------------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared per fragment instance, so a new fragment will prompt for installation again.
        installRequested = false

        activity?.apply {
            if (!YLPermissionHelper.hasPermissions(this, permissions)) {
                YLPermissionHelper.requestPermissions(this@YLARCoreBaseFragment, permissions, true)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only denials for request code 10 are handled; the dialog's button closes the activity,
        // because AR cannot run without the permission.
        if (requestCode == 10 && !YLPermissionHelper.isGranted(grantResults)) {
            activity?.apply {
                YLPermissionHelper.showMessageDialog(
                    this,
                    childFragmentManager,
                    null,
                    getString(permissionErrorMessageId),
                    View.OnClickListener { this@YLARCoreBaseFragment.activity?.finish() }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // ARCoreの初期化がまだされていない
        if (arSession == null) run initialize@{

            var failure: Exception? = null
            var failureMessageId: Int? = null
            try {
                // CAMERAのパーミッションがなければ初期化しない
                activity?.apply {
                    // Without the permissions, setup is skipped entirely and
                    // shouldConfigureSession stays unchanged; the request made in onCreate is
                    // expected to be answered before a later resume retries.
                    if (!YLPermissionHelper.hasPermissions(this, permissions)) {
                        return@initialize
                    }
                }

                // ARCoreが最新版かどうかのチェック → 最新版に更新が必要な場合は更新処理
                when (ArCoreApk.getInstance().requestInstall(activity, !installRequested)) {
                    ArCoreApk.InstallStatus.INSTALL_REQUESTED -> {
                        installRequested = true
                        return@initialize
                    }
                    else -> {}
                }

                // sessionを生成、コンフィグ
                arSession = createSession()
                // The configuration hook receives the new session before configure applies its
                // result.
                arSession?.configure(getSessionConfiguration(arSession!!))
            } catch (exception: UnavailableArcoreNotInstalledException) {
                // ARCoreが入っていない
                failure = exception
                failureMessageId = R.string.arcore_message_install_arcore
            } catch (exception: UnavailableUserDeclinedInstallationException) {
                // ARCoreが入っていない
                failure = exception
                failureMessageId = R.string.arcore_message_install_arcore
            } catch (exception: UnavailableApkTooOldException) {
                // ARCoreが古すぎる
                failure = exception
                failureMessageId = R.string.arcore_message_update_arcore
            } catch (exception: UnavailableSdkTooOldException) {
                // SDKが古すぎる
                failure = exception
                failureMessageId = R.string.arcore_message_update_app
            } catch (exception: Exception) {
                // その他もろもろ起動しない
                failure = exception
                failureMessageId = R.string.arcore_message_not_support_ar
            }

            // なんらかのエラーがあれば
            if (failureMessageId != null && failure != null) {
                showError(failure, failureMessageId)
                arSession?.close()
                arSession = null
            } else {
                shouldConfigureSession = true
            }
        }

        // 以降は毎回実行
        if (shouldConfigureSession) {
            reloadData()
        }

        // セッション再開
        try {
            // Runs on every resume even when arSession is still null, for example while
            // permissions are missing, so overrides must check the session themselves.
            resumeSession()
        } catch (exception: CameraNotAvailableException) {
            // A camera failure discards the session, so the next resume goes through full
            // initialization again.
            showError(exception, R.string.arcore_message_can_not_use_camera)
            arSession?.close()
            arSession = null
        }

    }

    // endregion


    // -----------------------------------------------------------------------------------------------------------------
    // private
    // -----------------------------------------------------------------------------------------------------------------

    private fun createSession(): Session {
        val features = getSessionFeatures()
        // Uses the fragment's current context, so this must run while the fragment is attached.
        return if (features == null) Session(context) else Session(context, features)
    }

    fun showError(exception: Throwable, stringId: Int) {
        // The same resource string serves as both the log text and the dialog text, and confirming
        // the dialog finishes the host activity.
        Log.e(TAG, getString(stringId), exception)

        val listener = View.OnClickListener { activity?.finish() }
        YLMessageDialog.newInstance(getString(stringId), getString(android.R.string.ok)).apply {
            positiveClickListener = listener
        }.show(childFragmentManager, DIALOG_TAG_MESSAGE)
    }

    // endregion


    // -----------------------------------------------------------------------------------------------------------------
    // static members
    // -----------------------------------------------------------------------------------------------------------------

    companion object {
        protected val TAG: String = YLARCoreBaseFragment::class.java.simpleName

        const val BUNDLE_REQUEST_URL = "BUNDLE_REQUEST_URL"
        private const val DIALOG_TAG_MESSAGE = "MessageDialog"
    }

}
