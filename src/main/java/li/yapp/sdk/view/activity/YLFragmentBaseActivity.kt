package li.yapp.sdk.view.activity

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import li.yapp.sdk.R

/**
 * Base of the activities that show one screen (a content fragment in R.id.content_fragment) under the app's
 * navigation bar (R.id.navigation_bar), outside the main screen's tabs. R.id.navigation_bar_padding keeps the
 * content below the bar; a screen that hides both shows full screen.
 */
open class YLFragmentBaseActivity : YLFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_base)
        navigationBarBinding = DataBindingUtil.bind(findViewById<View>(R.id.navigation_bar))
    }
}
