package li.yapp.sdk.view.fragment

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import li.yapp.sdk.R

/**
 * The preview settings (preview installs only): whether screenshots are banned
 * (R.string.preference_key_ban_screenshot, read by YLApplication for each screen it creates). The values are kept
 * in the app's default preferences.
 */
class YLPreferenceFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences_preview, rootKey)
    }

    companion object {
        @JvmStatic
        fun newInstance(): YLPreferenceFragment = YLPreferenceFragment()
    }
}
