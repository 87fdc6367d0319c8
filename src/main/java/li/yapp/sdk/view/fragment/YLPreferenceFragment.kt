package li.yapp.sdk.view.fragment

import android.os.Bundle
import android.preference.PreferenceFragment
import li.yapp.sdk.R

/**
 * The preview settings (preview installs only): whether screenshots are banned
 * (R.string.preference_key_ban_screenshot, read by YLApplication for each screen it creates). The values are kept
 * in the app's default preferences.
 */
@Suppress("DEPRECATION")
class YLPreferenceFragment : PreferenceFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preferences_preview)
    }

    companion object {
        @JvmStatic
        fun newInstance(): YLPreferenceFragment = YLPreferenceFragment()
    }
}
