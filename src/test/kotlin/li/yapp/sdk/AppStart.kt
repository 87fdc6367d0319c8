package li.yapp.sdk

import android.view.View
import android.widget.ListView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start: runs the app from its launcher under Robolectric against the API server stand-in and
 * prints what the main screen shows. Not one of the tests (its name isn't a test's); run it with
 * `mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun start() {
        val main = AppLauncher.start()
        AppLauncher.waitFor { AppLauncher.layout(main); main.findViewById<View>(R.id.content).findViewById<ListView>(R.id.list)?.takeIf { it.childCount > 1 } }
        println("Tabs: " + AppLauncher.texts(main.getTabbar()!!).joinToString(" | "))
        println("Screen: " + AppLauncher.texts(main.findViewById(R.id.main_navigation_bar_layout)).joinToString(" | "))
        AppLauncher.texts(main.findViewById(R.id.content)).forEach { println("  $it") }
    }
}
