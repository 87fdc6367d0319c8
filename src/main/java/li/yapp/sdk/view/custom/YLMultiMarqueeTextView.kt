/*
 * Keeps a TextView's marquee running without real focus: the view always reports itself focused,
 * and only focus gains reach the superclass, so several instances can scroll at once.
 */
package li.yapp.sdk.view.custom

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

// フォーカスがなくても複数のマーキーを同時に動かすための TextView.
public class YLMultiMarqueeTextView : AppCompatTextView {

    public constructor(context: Context) : super(context)

    public constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    public constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 常にフォーカスがあるものとして扱う.
     */
    override fun isFocused(): Boolean {
        return true
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // Focus losses are dropped so the superclass never reacts to them; focus gains still go
        // through.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect)
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        // Window focus works the same way: losing it never reaches the superclass.
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus)
        }
    }
}
