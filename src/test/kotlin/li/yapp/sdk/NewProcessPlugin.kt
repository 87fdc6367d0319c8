package li.yapp.sdk

import androidx.work.impl.WorkManagerImpl
import jp.pellavo.render.NGLRender
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.YLCoupon
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric runs every test in the same JVM, but each test starts the app anew, as a new process would: what the
 * app sets up once per process in YLApplication.onCreate (WorkManager), its preferences and activation code
 * singletons, the coupons' database, and the drawing library's renders (their loops end with the process), are
 * forgotten before the next test starts it.
 */
class NewProcessPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // the preferences singleton, which would keep the previous test's preferences
        YLDefaultManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // the activation code singleton, which would keep the previous test's app (a preview install's has no code)
        YLActivationCodeManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // the coupons' database, which would keep the previous test's app's files
        YLCoupon::class.java.getDeclaredField("database").apply { isAccessible = true }.set(null, null)
        // the renders by name, with their loops, and the handler of the main thread they share
        for (render in NGLRender.registry.values) {
            render.running = false
            render.renderThread.interrupt()
        }
        NGLRender.registry.clear()
        NGLRender.mainHandler = null
    }
}
