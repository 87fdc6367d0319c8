package li.yapp.sdk.model

import android.app.Activity
import android.view.WindowManager

/**
 * The screen brightness of an activity's window: full while a page asks for it (a member card to scan), the
 * user's setting otherwise.
 */
object YLBrightness {

    /** Full brightness, in percent. */
    val BRIGHTNESS_HIGH = 100

    /** Back to the user's brightness setting. */
    val BRIGHTNESS_RESET = -1

    /**
     * Sets the brightness of activity's window to brightness percent, or back to the user's setting for a
     * negative value.
     */
    fun switchBrightness(activity: Activity?, brightness: Int) {
        val window = activity?.window ?: return
        val attributes = window.attributes
        attributes.screenBrightness = if (brightness < 0) {
            WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        } else {
            brightness / 100f
        }
        window.attributes = attributes
    }
}
