package li.yapp.sdk.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class YLSwipeRefreshWebView : WebView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var enableSwipeRefresh = false

    /**
     * True while the page shows a video full screen (a chrome client's custom view). The app's chrome client
     * shows no custom view, so it stays false.
     */
    var isVideoFullScreenMode = false

    /**
     * Set whenever the content is scrolled against the top edge.
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        if (clampedY && scrollY == 0) enableSwipeRefresh = true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Cleared on finger lift, so each new gesture must reach an edge again.
        if (event?.action == MotionEvent.ACTION_UP) {
            enableSwipeRefresh = false
        }
        return super.onTouchEvent(event)
    }

}
