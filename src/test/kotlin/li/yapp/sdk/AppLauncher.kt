package li.yapp.sdk

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.service.YLBeaconService
import li.yapp.sdk.service.YLMusicService
import li.yapp.sdk.view.activity.YLMainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Does the host's part of starting the app: the launcher as Android starts it, then the activity the launcher
 * starts (with the services it binds to), running the main looper while the app's background work (its API requests) completes.
 */
object AppLauncher {

    /**
     * Starts the app from its launcher, with intent (a launch from the home screen by default); beforeMain runs
     * once the launcher has had the tab bar and asked for the main screen, before that starts.
     */
    fun start(intent: Intent = Intent(Intent.ACTION_MAIN), beforeMain: () -> Unit = {}): YLMainActivity {
        // the services that the manifest declares and the app binds to
        val app = RuntimeEnvironment.getApplication()
        val beacon = Intent(app, YLBeaconService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(beacon, ComponentName(app, YLBeaconService::class.java),
            Robolectric.setupService(YLBeaconService::class.java).onBind(beacon))
        val music = Intent(app, YLMusicService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(music, ComponentName(app, YLMusicService::class.java),
            Robolectric.setupService(YLMusicService::class.java).onBind(music))
        val main = launch(intent)
        beforeMain()
        return Robolectric.buildActivity(YLMainActivity::class.java, main).setup().get()
    }

    /** Starts the launcher with intent; the intent of the screen that it starts. */
    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN)): Intent {
        val splash = Robolectric.buildActivity(YLSplashActivity::class.java, intent).setup().get()
        return waitFor { shadowOf(splash).nextStartedActivity }
    }

    /** Runs the main looper until condition gives a value (or a non-empty list), for up to thirty seconds. */
    fun <T> waitFor(condition: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val value = condition()
            if (value != null && value != false && (value as? Collection<*>)?.isEmpty() != true) {
                return value
            }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** The texts that view shows, in layout order. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is TextView) return listOf(view.text.toString()).filter { it.isNotBlank() }
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        return emptyList()
    }

    /** The screen in front of the current tab once it is a T. */
    inline fun <reified T : Fragment> front(main: YLMainActivity): T = waitFor {
        YLRouter.rootOf(main)?.let { root ->
            root.childFragmentManager.executePendingTransactions()
            root.frontFragments.firstOrNull() as? T
        }
    }

    /** Measures and lays out the activity's window as a 1080x1920 screen, so lists make their rows. */
    fun layout(activity: YLMainActivity) {
        val decor = activity.window.decorView
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
    }
}
