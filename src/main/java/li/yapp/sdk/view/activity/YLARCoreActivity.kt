/*
 * Hosts an AR fragment chosen by the EX_CONTROLLER extra. "arsnap" loads a fragment class by name
 * through reflection, and any other value builds the augmented-image fragment for the request URL.
 * Missing extras or a fragment that cannot be built lead to a dialog whose OK button finishes the
 * activity. finishActivity returns a transition URL as the OK result. Each time the window gains
 * focus it goes immersive full screen and keeps the screen on.
 */
package li.yapp.sdk.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import kotlin.reflect.full.primaryConstructor
import li.yapp.sdk.R
import li.yapp.sdk.view.dialog.YLMessageDialog
import li.yapp.sdk.view.fragment.YLARCoreAugmentedImageFragment
import li.yapp.sdk.view.fragment.YLARCoreBaseFragment

class YLARCoreActivity: AppCompatActivity() {
    companion object {
        /**
         * Resolved only at runtime with Class.forName. If the class is not on the classpath, the
         * lookup throws and the not-supported dialog is shown.
         */
        const val CLASS_NAME_AR_SNAP_FRAGMENT = "li.yapp.ar.view.fragment.YLARSnapFragment"
        const val EX_REQUEST_URL = "EX_REQUEST_URL"
        const val EX_TRANSITION_URL = "EX_TRANSITION_URL"
        const val EX_CONTROLLER = "EX_CONTROLLER"
    }

    /**
     * Puts the URL under EX_TRANSITION_URL in the result intent with RESULT_OK, then closes the
     * activity.
     */
    fun finishActivity(transitionUrl: String) {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString(EX_TRANSITION_URL, transitionUrl)
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arcore)
        // The fragment is built only on first creation, because on recreation FragmentManager
        // restores the one already added.
        if (null == savedInstanceState) {
            val requestUrl = intent.getStringExtra(EX_REQUEST_URL)
            val controller = intent.getStringExtra(EX_CONTROLLER)
            if (requestUrl == null || controller == null) {
                showArNotSupportedDialog()
                return
            }
            val fragment: Fragment? = if (controller == "arsnap") {
                try {
                    val clazz = Class.forName(CLASS_NAME_AR_SNAP_FRAGMENT)
                    // call() passes no arguments, so it works only when the primary constructor
                    // takes none. Otherwise it throws, and the catch below turns that into null.
                    val constructor = clazz.kotlin.primaryConstructor
                    val fragment = constructor?.call()
                    // Any other type is rejected, because only a YLARCoreBaseFragment is accepted
                    // as the AR screen.
                    if (fragment is YLARCoreBaseFragment) {
                        val arguments = Bundle()
                        // The reflected fragment gets the request URL through its arguments, since
                        // no factory method is known for it.
                        arguments.putString("BUNDLE_REQUEST_URL", requestUrl)
                        fragment.arguments = arguments
                        fragment
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    null
                }
            } else {
                YLARCoreAugmentedImageFragment.newInstance(requestUrl)
            }
            if (null == fragment) {
                // ARスナップのフラグメントを生成できなかった場合はnullになる
                showArNotSupportedDialog()
            } else {
                val fm: FragmentTransaction = this.supportFragmentManager.beginTransaction()
                // Added into R.id.content from activity_arcore.
                fm.add(R.id.content, fragment)
                fm.commit()
            }
        }
    }

    fun showArNotSupportedDialog() {
        val message = getString(R.string.arcore_message_not_support_ar)
        val okButtonText = getString(android.R.string.ok)
        val dialog: YLMessageDialog = YLMessageDialog.newInstance(
            message,
            okButtonText,
            ""
        )
        dialog.apply {
            // OK finishes without calling setResult, so the caller gets the default
            // RESULT_CANCELED.
            positiveClickListener = View.OnClickListener {
                finish()
            }
        }
        dialog.show(supportFragmentManager, "MessageDialog")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on every focus gain, so the immersive flags are applied again each time the window
        // gets focus back.
        if (hasFocus) {
            val window = window
            val decorView = window.decorView
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
            // Keeps the display awake while this window is visible.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
