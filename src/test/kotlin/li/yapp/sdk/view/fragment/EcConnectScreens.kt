package li.yapp.sdk.view.fragment

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.R
import li.yapp.sdk.config.YLRouter
import li.yapp.sdk.util.YLAPIUtil
import li.yapp.sdk.view.activity.YLMainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Steps of the EC screens' tests: the app started with the stand-in's shop ("shop") open in the current tab.
 */
class EcConnectScreens {
    val main: YLMainActivity = AppLauncher.start()
    val root: YLRootFragment = YLRouter.rootOf(main)!!

    /** Opens path (of the app's API) in the current tab and gives the screen it shows once it is T. */
    inline fun <reified T : Fragment> open(path: String): T {
        val app = RuntimeEnvironment.getApplication()
        val screen = AppLauncher.waitFor { root.frontFragments.firstOrNull() }
        YLRouter.redirectToUrl(screen, YLAPIUtil.getAbsoluteUrl(app, path), false)
        return front()
    }

    /** The screen in front of the tab once it is T. */
    inline fun <reified T : Fragment> front(): T = AppLauncher.waitFor {
        root.childFragmentManager.executePendingTransactions()
        root.frontFragments.firstOrNull() as? T
    }

    fun openShop(): YLEcConnectListFragment = open("api/v1.1/tab/ecconnect/shop")

    /** The rows of the shop's product grid once it shows count rows. */
    fun gridCells(list: YLEcConnectListFragment, count: Int): List<View> = AppLauncher.waitFor {
        AppLauncher.layout(main)
        list.view?.findViewById<RecyclerView>(R.id.list)
            ?.takeIf { it.childCount == count && it.adapter?.itemCount == count }
            ?.let { grid -> (0 until grid.childCount).map { grid.getChildAt(it) } }
    }

    /** Lets the main looper's clock run on by millis, running what falls due (the screens' delayed steps). */
    fun runFor(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** The texts a screen shows, once laid out. */
    fun texts(view: View): List<String> {
        AppLauncher.layout(main)
        return AppLauncher.texts(view)
    }
}

/** The views under view (itself included) whose id is id, in layout order. */
fun viewsWithId(view: View, id: Int): List<View> {
    val here = if (view.id == id) listOf(view) else emptyList()
    return here + ((view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { viewsWithId(group.getChildAt(it), id) } } ?: emptyList())
}
