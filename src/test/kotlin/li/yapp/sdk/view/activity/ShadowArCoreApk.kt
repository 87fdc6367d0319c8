package li.yapp.sdk.view.activity

import android.app.Activity
import com.google.ar.core.ArCoreApk
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * ARCore's installer as a device would answer it: [failure] is what asking for ARCore throws (a declined install,
 * an outdated ARCore, ...). Named by tests with @Config(shadows = ..., instrumentedPackages = ["com.google.ar.core"]).
 */
@Implements(ArCoreApk::class)
class ShadowArCoreApk {
    companion object {
        var failure: Exception = IllegalStateException("no answer set")

        @JvmStatic
        @Implementation
        fun getInstance(): ArCoreApk = object : ArCoreApk() {
            override fun requestInstall(activity: Activity, userRequestedInstall: Boolean): InstallStatus = throw failure
        }
    }
}
