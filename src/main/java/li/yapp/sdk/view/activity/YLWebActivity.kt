package li.yapp.sdk.view.activity

import android.os.Bundle
import android.webkit.WebView
import li.yapp.sdk.R
import li.yapp.sdk.view.YLSupportFragmentActivity

/**
 * Shows a bundled page in a web view. Type 1 (the extra "type") is the open-source licences.
 */
class YLWebActivity : YLSupportFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        if (intent.getIntExtra("type", 0) == TYPE_LICENSE) {
            title = getString(R.string.license)
            webView.loadUrl(LICENSE_URL)
        }
    }

    companion object {
        const val TYPE_LICENSE = 1
        private const val LICENSE_URL = "file:///android_asset/licenses.html"
    }
}
