/*
 * Shows the preference layout and, only in preview mode, adds YLPreferenceFragment over the
 * content view. This is done only on first creation, because after recreation the fragment manager
 * restores the fragment and adding it again would stack a second copy.
 */
package li.yapp.sdk.view.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.view.fragment.YLPreferenceFragment

class YLPreferenceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preference)

        val app = application as YLApplication
        val isPreview = app.isPreview

        // プレビューモードの場合
        if (isPreview && savedInstanceState == null) {
            val fragment = YLPreferenceFragment.newInstance()
            val fragmentManager = supportFragmentManager
            fragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }
}
