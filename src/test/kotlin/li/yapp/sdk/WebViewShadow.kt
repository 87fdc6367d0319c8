package li.yapp.sdk

import android.os.Bundle
import android.webkit.WebBackForwardList
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * Robolectric's WebView, which restores no state from a null bundle, as Android's WebView does (Robolectric's own
 * shadow throws there). Screens with a web view restore its state in onViewStateRestored, whose bundle is null on
 * their first start. Tests of such screens name it in @Config(shadows = [...]).
 */
@Implements(WebView::class)
class WebViewShadow : ShadowWebView() {
    @Implementation
    override fun restoreState(inState: Bundle?): WebBackForwardList? =
        if (inState == null) null else super.restoreState(inState)
}
