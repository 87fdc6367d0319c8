package li.yapp.sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.view.activity.YLMainActivity

/**
 * The launcher: gets the tab bar document, then starts the main screen with what the app was started with (a deep
 * link, a notification id).
 */
class YLSplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as YLApplication).getAndSetupTabbarJSON {
            startActivity(createMainActivityIntent(this, intent, false))
            finish()
        }
    }

    companion object {
        /**
         * The intent of the main screen, carrying intent's data and extras; with newTask the main screen starts a
         * new task, so the screens before it are gone.
         */
        @JvmStatic
        fun createMainActivityIntent(activity: Activity, intent: Intent?, newTask: Boolean): Intent =
            Intent(activity, YLMainActivity::class.java).apply {
                intent?.data?.let { data = it }
                intent?.extras?.let { putExtras(it) }
                if (newTask) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            }
    }
}
