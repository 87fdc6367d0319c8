/*
 * Builds the settings activity under two application classes and judges every screen by whether
 * its window flags include FLAG_SECURE. After each change to the setting the test creates a fresh
 * screen, because the setting only affects screens created from then on.
 */
package li.yapp.sdk.view.activity

import android.app.Activity
import android.preference.PreferenceManager
import android.view.WindowManager
import android.widget.ListView
import li.yapp.sdk.ActivityResults
import li.yapp.sdk.AppLauncher
import li.yapp.sdk.PreviewApplication
import li.yapp.sdk.R
import li.yapp.sdk.YLDebugLogsActivity
import li.yapp.sdk.view.fragment.YLPreferenceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The preview settings: in a preview install the switch "Ban screenshots" makes the screens created afterwards
 * secure (FLAG_SECURE, set by the app as each activity is created); other installs have no settings, and the
 * stored setting bans nothing there.
 */
@RunWith(RobolectricTestRunner::class)
class YLPreferenceActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * In Kotlin the infix and binds tighter than !=, so this reads as (flags and FLAG_SECURE) !=
     * 0.
     */
    private fun isSecure(activity: Activity) =
        activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0

    /** A screen created now (any of the app's activities). */
    private fun newScreen(): Activity = Robolectric.buildActivity(YLDebugLogsActivity::class.java).create().get()

    /**
     * android.preference.PreferenceManager is deprecated, which is why the warning is suppressed.
     */
    @Suppress("DEPRECATION")
    @Test
    @Config(application = PreviewApplication::class)
    fun inAPreviewInstallTheBanScreenshotSwitchMakesTheNextScreensSecure() {
        val settings = Robolectric.buildActivity(YLPreferenceActivity::class.java).setup().get()
        // In a preview install a YLPreferenceFragment fills the content view.
        val fragment = settings.supportFragmentManager.findFragmentById(android.R.id.content) as YLPreferenceFragment
        assertFalse(isSecure(newScreen()))

        // The preference list gets its rows only after layout; exactly one child means the single
        // switch row is on screen.
        val list = AppLauncher.waitFor {
            ActivityResults.layout(settings)
            fragment.listView?.takeIf { it.childCount == 1 }
        }
        assertEquals(listOf("Ban screenshots", "Screens opened from now on can't be captured."), AppLauncher.texts(list))
        // The first click turns the switch on and stores true under the ban-screenshot key; the
        // second click turns it off again.
        list.getChildAt(0).performClick()

        val key = app.getString(R.string.preference_key_ban_screenshot)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key, false))
        assertTrue(isSecure(newScreen()))

        list.getChildAt(0).performClick()
        assertFalse(isSecure(newScreen()))
    }

    @Suppress("DEPRECATION")
    @Test
    fun otherInstallsHaveNoSettingsAndTheStoredSettingBansNothing() {
        val settings = Robolectric.buildActivity(YLPreferenceActivity::class.java).setup().get()
        // Without PreviewApplication, the activity adds no fragment at all.
        assertNull(settings.supportFragmentManager.findFragmentById(android.R.id.content))

        // commit() writes synchronously, so the stored true is already in place before the next
        // screen is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.preference_key_ban_screenshot), true).commit()
        assertFalse(isSecure(newScreen()))
    }
}
