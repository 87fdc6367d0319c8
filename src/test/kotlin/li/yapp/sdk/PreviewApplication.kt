package li.yapp.sdk

import android.content.res.Resources
import li.yapp.sdk.application.YLApplication

/**
 * The app as a preview install of a debug build: its activation code resource (R.string.activation_code) is empty
 * and R.bool.debug is true; every other resource is the app's. Tests name it with @Config(application = ...).
 */
class PreviewApplication : YLApplication() {
    private var previewResources: Resources? = null

    override fun getResources(): Resources {
        previewResources?.let { return it }
        val base = super.getResources()
        return object : Resources(base.assets, base.displayMetrics, base.configuration) {
            override fun getText(id: Int): CharSequence = if (id == R.string.activation_code) "" else super.getText(id)

            override fun getBoolean(id: Int): Boolean = if (id == R.bool.debug) true else super.getBoolean(id)
        }.also { previewResources = it }
    }
}
