package li.yapp.sdk

import androidx.work.impl.WorkManagerImpl
import li.yapp.sdk.config.YLDefaultManager
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric runs every test in the same JVM, but each test starts the app anew, as a new process would: what the
 * app sets up once per process in YLApplication.onCreate (WorkManager) is forgotten before the next test starts it, and
 * so are the app's singletons that hold the previous test's application (YLDefaultManager and its preferences).
 */
class NewProcessPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        YLDefaultManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
